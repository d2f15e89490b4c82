// Stand-in for the OpenTok Android SDK (com.opentok.android): its native video code cannot load
// under Robolectric and no reachable package registry serves the SDK. It holds only the members
// the app calls, and calls the listeners the app registers in the order a real session would.

package com.opentok.android

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * A video session. Listener calls are posted to the main thread, as the real SDK delivers them:
 * connect leads to onConnected, publish to the publisher's onStreamCreated, subscribe to the
 * subscriber's onConnected, disconnect to onDisconnected. The app builds a session only once the
 * signalling says that the clinic accepted the call, so connect also reports the clinic's stream.
 */
class Session private constructor(val apiKey: String, val sessionId: String) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var sessionListener: SessionListener? = null

    /**
     * The token given to [connect]; null until then.
     */
    var token: String? = null
        private set

    fun setSessionListener(listener: SessionListener?) {
        sessionListener = listener
    }

    fun connect(token: String) {
        this.token = token
        connected += this
        mainHandler.post { sessionListener?.onConnected(this) }
        mainHandler.post { sessionListener?.onStreamReceived(this, Stream()) }
    }

    /**
     * The publisher given to [publish]; null until then.
     */
    var publisher: PublisherKit? = null
        private set

    fun publish(publisher: PublisherKit) {
        this.publisher = publisher
        mainHandler.post { publisher.publisherListener?.onStreamCreated(publisher, publisher.stream) }
    }

    fun subscribe(subscriber: SubscriberKit) {
        mainHandler.post { subscriber.subscriberListener?.onConnected(subscriber) }
    }

    fun disconnect() {
        if (connected.remove(this)) {
            mainHandler.post { sessionListener?.onDisconnected(this) }
        }
    }

    fun onPause() = Unit

    fun onResume() = Unit

    class Builder(context: Context, private val apiKey: String, private val sessionId: String) {
        /** The options change nothing here: the stand-in renders no video. */
        fun sessionOptions(options: SessionOptions): Builder = this

        fun build(): Session = Session(apiKey, sessionId)
    }

    abstract class SessionOptions {
        open fun useTextureViews(): Boolean = false
    }

    interface SessionListener {
        fun onConnected(session: Session)

        fun onDisconnected(session: Session)

        fun onStreamReceived(session: Session, stream: Stream)

        fun onStreamDropped(session: Session?, stream: Stream?)

        fun onError(session: Session, opentokError: OpentokError)
    }

    companion object {
        /**
         * Sessions that are connected and not yet disconnected, oldest first.
         */
        val connected = mutableListOf<Session>()
    }
}
