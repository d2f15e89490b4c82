package se.tortetia.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach

/**
 * A class for emitting single commands.
 * Each emitted command is cleared again once it has been collected.
 */
class NavigatorEmitter<T : NavigationAction> {

    private val _navigator: MutableStateFlow<Navigator<T>?> = MutableStateFlow(null)

    /**
     * Resetting to null after delivery stops later collectors replaying a command and lets an
     * equal command be posted again.
     */
    val navigator: Flow<Navigator<T>> = _navigator.filterNotNull().onEach { _navigator.value = null }

    suspend fun post(navigator: Navigator<T>) {
        _navigator.emit(navigator)
    }
}
