/*
 * Lists the call's lifecycle states, plus an Error state constructed with an optional message.
 */
package se.tortetia.vonage

sealed class CallState {
    object Connecting : CallState()
    object Waiting : CallState()
    object Starting : CallState()
    object Reconnecting : CallState()
    object OnCall : CallState()
    object Rejected : CallState()
    object Ended : CallState()
    object Aborted : CallState()
    class Error(message: String? = null) : CallState()
}
