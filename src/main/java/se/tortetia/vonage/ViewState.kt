/*
 * Immutable UI state for the call: the call state, audio and video publishing flags, connection
 * flags and an optional call duration text.
 */
package se.tortetia.vonage

data class ViewState(
    val callState: CallState = CallState.Connecting,
    val publishAudio: Boolean = true,
    val publishVideo: Boolean = true,
    val sessionConnected: Boolean = false,
    val subscriberConnected: Boolean = false,
    val callAccepted: Boolean = false,
    val hasStream: Boolean = false,
    val publisherVideoEnabled: Boolean = true,
    val callDuration: String? = null
)
