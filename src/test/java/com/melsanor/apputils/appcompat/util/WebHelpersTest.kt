/*
 * Robolectric tests that drive a SimpleWebChromeClient through its confirm, prompt and alert
 * dialogs, and read URI query strings into maps with queryAsMap and the Uri get operator. Each
 * dialog step calls the client, then edits, clicks or cancels the latest AlertDialog. It then
 * idles the main looper so the work the button posts runs before the next dialog opens. At the end
 * the test checks what each JsResult receiver recorded.
 */
package com.melsanor.apputils.appcompat.util

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.melsanor.apputils.appcompat.R
import com.melsanor.apputils.appcompat.util.webview.SimpleWebChromeClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowJsResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebHelpersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        // The AppCompat theme is applied because the client's dialogs are appcompat AlertDialogs,
        // which need an AppCompat theme to inflate.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
    }

    private fun clickOnLatestDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Idling runs the work the button click posts to the main looper before the test goes on
        // to the next dialog.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun javaScriptDialogsAnswerThePage() {
        val webView = WebView(activity)
        val client = object : SimpleWebChromeClient() {}
        val answers = mutableListOf<Any?>()

        // The receiver records it.result, the value the dialog settled the JsResult with; the
        // positive click should add true.
        client.onJsConfirm(webView, "u", "Sure?", JsResult { answers += it.result })
        clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE)
        // The declined result is kept so its shadow can be checked. The expected list shows the
        // negative click adds nothing to answers, so the cancellation is confirmed only through
        // ShadowJsResult.
        val declined = JsResult { answers += it.result }
        client.onJsConfirm(webView, "u", "Sure?", declined)
        clickOnLatestDialog(DialogInterface.BUTTON_NEGATIVE)
        client.onJsPrompt(webView, "u", "Name?", "Anna", JsPromptResult { answers += (it as JsPromptResult).stringResult })
        // The prompt's default text is replaced in the dialog's R.id.input field, so the confirmed
        // stringResult is the typed text, not the default.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.input).setText("Bo")
        clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE)
        client.onJsAlert(webView, "u", "Hi", JsResult { answers += "alert ${it.result}" })
        // Cancelling the alert dialog, rather than clicking a button, still confirms the alert, as
        // the expected entry "alert true" shows.
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue((Shadow.extract(declined) as ShadowJsResult).wasCancelled())
        assertEquals(listOf(true, "Bo", "alert true"), answers)
    }

    @Test
    fun queryParametersReadAsAMap() {
        // The query repeats a and leaves b empty: the map keeps the first value of a, 1, and maps
        // b to an empty string. A URI with no query gives an empty map.
        val uri = Uri.parse("https://example.org/?a=1&b=&a=2")
        assertEquals(mapOf("a" to "1", "b" to ""), uri.queryAsMap())
        assertEquals("1", uri["a"])
        assertEquals(emptyMap<String, String>(), Uri.parse("https://example.org/").queryAsMap())
    }
}
