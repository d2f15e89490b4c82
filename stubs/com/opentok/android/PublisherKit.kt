// Stand-in for the OpenTok Android SDK (com.opentok.android): its native video code cannot load
// under Robolectric and no reachable package registry serves the SDK. It holds only the members
// the app calls, and calls the listeners the app registers in the order a real session would.

package com.opentok.android

import android.content.Context

/**
 * Sends this device's camera and microphone into a session.
 */
open class PublisherKit(context: Context) {
    val renderer: BaseVideoRenderer = BaseVideoRenderer(context)
    val view get() = renderer.view
    val stream = Stream()

    var publisherListener: PublisherListener? = null
        private set

    var publishAudio = true
        private set

    var publishVideo = true
        private set

    fun setPublisherListener(listener: PublisherListener?) {
        publisherListener = listener
    }

    fun setPublishAudio(publishAudio: Boolean) {
        this.publishAudio = publishAudio
    }

    fun setPublishVideo(publishVideo: Boolean) {
        this.publishVideo = publishVideo
    }

    interface PublisherListener {
        fun onStreamCreated(publisherKit: PublisherKit, stream: Stream)

        fun onStreamDestroyed(publisherKit: PublisherKit, stream: Stream)

        fun onError(publisherKit: PublisherKit, opentokError: OpentokError)
    }
}
