package se.tortetia.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import se.tortetia.common.mutableSharedFlowNoReplay
import timber.log.Timber

/**
 * Base view model handling view actions and navigation events.
 */
abstract class BaseViewModel<VA : ViewAction, NA : NavigationAction> : ViewModel() {
    private val viewActionEmitter: MutableSharedFlow<VA> = mutableSharedFlowNoReplay()

    /**
     * Exposed mutable so subclasses can emit or collect actions directly.
     */
    protected fun viewActions(): MutableSharedFlow<VA> = viewActionEmitter

    private val navigatorEmitter = NavigatorEmitter<NA>()

    val navigator: Flow<Navigator<NA>>
        /**
         * Navigation event stream, logging each emitted navigation.
         * */
        get() = navigatorEmitter.navigator.onEach {
            Timber.d(":::: emitted $it")
        }

    /**
     * Posts a navigation to the given destination.
     */
    protected fun navigateTo(destination: NA) {
        // Launched in viewModelScope so non-suspending callers can navigate; nothing is posted
        // once the view model is cleared.
        viewModelScope.launch {
            navigate(into(destination))
        }
    }

    /**
     * Posts a back navigation.
     */
    protected fun navigateBack() {
        viewModelScope.launch {
            Timber.d(":::: posted BACK")
            navigate(Navigator.Back)
        }
    }

    /**
     * Posts the given navigation to the navigator stream.
     */
    protected suspend fun navigate(navigator: Navigator<out NA>) {
        Timber.d(":::: posted $navigator")
        navigatorEmitter.post(navigator)
    }

    /**
     * Emits the view action from the view model scope.
     */
    fun postViewAction(viewAction: VA) {
        viewModelScope.launch {
            // tryEmit never suspends: if the flow cannot take the action at once, it is dropped,
            // not queued.
            viewActionEmitter.tryEmit(viewAction)
        }
    }
}
