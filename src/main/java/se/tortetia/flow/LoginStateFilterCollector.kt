package se.tortetia.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters login state. We want to do some specific handling when a user has logged out.
 */
internal class LoginStateFilterCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // True is dropped. Each false is forwarded, including repeats.
        if (!value) collector.emit(value)
    }
}
