/*
 * Wraps a Boolean flow so that collectors receive only false values, filtered through
 * LoginStateFilterCollector.
 */
package se.tortetia.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginStateFilterFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(LoginStateFilterCollector(collector))
    }
}
