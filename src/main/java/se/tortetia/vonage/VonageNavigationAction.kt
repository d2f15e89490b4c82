package se.tortetia.vonage

import se.tortetia.ui.NavigationAction

/**
 * Closed set of commands from the call screen: connect with an API key, session id and token, set
 * video or audio on or off, cycle the camera, or confirm exit.
 */
sealed class VonageNavigationAction : NavigationAction {

    class Connect(
        val apiKey: String,
        val sessionId: String,
        val token: String
    ) : VonageNavigationAction()

    class ToggleVideo(val on: Boolean) : VonageNavigationAction()

    class ToggleAudio(val on: Boolean) : VonageNavigationAction()

    object CycleCamera : VonageNavigationAction()

    object ConfirmExit : VonageNavigationAction()
}
