/*
 * Turns each JSON message the page posts into one call on callback, posted through handler. Any
 * message it cannot read or does not know is logged to errorReporting.
 */
package se.tortetia.flow

import android.os.Handler
import android.webkit.JavascriptInterface
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import se.tortetia.analytics.ErrorReporting
import se.tortetia.flow.reactNative.NativeCallback

/**
 * The object the page reaches as `window.ReactNativeWebView`. The page posts JSON messages such
 * as `{"type": "startVideoCall", "videoId": "…"}`; each known type is handed to callback on the
 * thread of handler, because the page calls in on a background thread.
 */
class JSBridge(
    private val handler: Handler,
    private val callback: NativeCallback,
    private val errorReporting: ErrorReporting,
) {
    /**
     * Only methods with this annotation can be reached from the page's script.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        val json: JsonObject = try {
            Json.parseToJsonElement(message).jsonObject
        } catch (e: IllegalArgumentException) {
            errorReporting.log(e, "Unreadable message from the web flow")
            return
        }
        // A message without a string type falls to the else branch and is logged as unknown with
        // the type null.
        when (val type = json.string(KEY_TYPE)) {
            TYPE_HIDE_SPINNER -> handler.post { callback.onHideSpinner() }
            TYPE_ERROR -> handler.post { callback.onError() }
            TYPE_LOGOUT -> handler.post { callback.onLogout() }
            TYPE_START_VIDEO_CALL -> {
                val videoId = json.string(KEY_VIDEO_ID)
                if (videoId == null) {
                    errorReporting.log("Video call message from the web flow without $KEY_VIDEO_ID")
                } else {
                    handler.post { callback.onStartVideoCall(videoId) }
                }
            }
            else -> errorReporting.log("Unknown message from the web flow: $type")
        }
    }

    /**
     * Returns the text of a primitive value: {"type": 5} gives "5". A JSON null or a missing key
     * gives null. An object or array makes jsonPrimitive throw, and that case also gives null.
     */
    private fun JsonObject.string(key: String): String? =
        try {
            get(key)?.jsonPrimitive?.contentOrNull
        } catch (e: IllegalArgumentException) {
            null
        }

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_VIDEO_ID = "videoId"
        const val TYPE_HIDE_SPINNER = "hideSpinner"
        const val TYPE_ERROR = "error"
        const val TYPE_LOGOUT = "logout"
        const val TYPE_START_VIDEO_CALL = "startVideoCall"
    }
}
