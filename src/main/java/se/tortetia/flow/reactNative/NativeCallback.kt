/*
 * Callback contract with no return values; only the video-call callback carries data, a string id.
 */
package se.tortetia.flow.reactNative

interface NativeCallback {
    fun onError()

    fun onHideSpinner()

    fun onStartVideoCall(videoId: String)

    fun onLogout()
}
