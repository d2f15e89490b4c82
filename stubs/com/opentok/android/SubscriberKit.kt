// Stand-in for the OpenTok Android SDK (com.opentok.android): its native video code cannot load
// under Robolectric and no reachable package registry serves the SDK. It holds only the members
// the app calls, and calls the listeners the app registers in the order a real session would.

package com.opentok.android

import android.content.Context

/**
 * Receives one remote stream of a session.
 */
open class SubscriberKit(context: Context, stream: Stream) {
    val renderer: BaseVideoRenderer = BaseVideoRenderer(context)
    val view get() = renderer.view

    var subscriberListener: SubscriberListener? = null
        private set

    var videoListener: VideoListener? = null
        private set

    fun setSubscriberListener(listener: SubscriberListener?) {
        subscriberListener = listener
    }

    fun setVideoListener(listener: VideoListener?) {
        videoListener = listener
    }

    interface SubscriberListener {
        fun onConnected(subscriberKit: SubscriberKit)

        fun onDisconnected(subscriberKit: SubscriberKit)

        fun onError(subscriberKit: SubscriberKit, opentokError: OpentokError)
    }

    interface VideoListener {
        fun onVideoDataReceived(subscriberKit: SubscriberKit?)

        fun onVideoDisabled(subscriberKit: SubscriberKit?, reason: String?)

        fun onVideoEnabled(subscriberKit: SubscriberKit?, reason: String?)

        fun onVideoDisableWarning(subscriberKit: SubscriberKit?)

        fun onVideoDisableWarningLifted(subscriberKit: SubscriberKit?)
    }
}
