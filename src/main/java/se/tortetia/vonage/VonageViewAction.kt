package se.tortetia.vonage

import com.opentok.android.OpentokError

import se.tortetia.ui.ViewAction

/**
 * Closed set of events fed to the view model: button taps posted by setup (LeaveCall, Close,
 * Retry, CycleCamera, ToggleVideo, ToggleAudio) along with session, subscriber, stream and
 * publisher events; OnError carries the OpentokError and OnPublisherVideo the new video flag.
 */
sealed class VonageViewAction : ViewAction {

    object Close : VonageViewAction()

    object OnStreamDropped : VonageViewAction()

    object Back : VonageViewAction()

    object ToggleVideo : VonageViewAction()

    object ToggleAudio : VonageViewAction()

    object CycleCamera : VonageViewAction()

    class OnError(val error: OpentokError) : VonageViewAction()

    object OnSessionConnected : VonageViewAction()

    object OnSessionDisconnected : VonageViewAction()

    object OnSubscriberConnected : VonageViewAction()

    object OnSubscriberDisconnected : VonageViewAction()

    object OnSessionStreamReceived : VonageViewAction()

    class OnPublisherVideo(val enabled: Boolean) : VonageViewAction()

    object LeaveCall : VonageViewAction()

    object ExitConfirmed : VonageViewAction()

    object Retry : VonageViewAction()
}
