/*
 * Logs a web page's console output through Timber and shows JavaScript alert, confirm and prompt
 * calls as AppCompat dialogs built with the given dialog theme. Each dialog handler returns true,
 * so the WebView waits on the pending result, and that result is completed only in the dialog's
 * dismiss listener. Closing the dialog by any route therefore answers the script. Button handlers
 * only set a flag, and the dismiss listener reads that flag after the button has closed the
 * dialog.
 */
package com.melsanor.apputils.appcompat.util.webview

import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText

import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog

import com.melsanor.apputils.appcompat.R
import com.melsanor.apputils.common.ui.showSoftInputMethod

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

abstract class SimpleWebChromeClient(
    @StyleRes private val dialogTheme: Int = 0
) : WebChromeClient() {

    override fun onConsoleMessage(
        consoleMessage: ConsoleMessage
    ): Boolean {
        // Console levels map to log priorities: TIP is logged as INFO, and both LOG and a null
        // level are logged as VERBOSE.
        val priority = when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.DEBUG -> Log.DEBUG
            ConsoleMessage.MessageLevel.ERROR -> Log.ERROR
            ConsoleMessage.MessageLevel.TIP -> Log.INFO
            ConsoleMessage.MessageLevel.WARNING -> Log.WARN
            ConsoleMessage.MessageLevel.LOG -> Log.VERBOSE
            null -> Log.VERBOSE
        }
        // Falls back to the full source id if it can't be parsed as a URI
        val id = consoleMessage.sourceId()?.let {
            try {
                Uri.parse(it).lastPathSegment
            } catch (e: Exception) {
                it
            }
        }
        // Produces lines such as "app.js[12]: message".
        Timber.log(priority, "%s[%d]: %s", id, consoleMessage.lineNumber(), consoleMessage.message())
        // Returning true marks the message as handled by this client.
        return true
    }

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // A theme of 0 lets AlertDialog resolve the default alert dialog theme from the context.
        // OK has no listener because dismissing already confirms the result.
        AlertDialog.Builder(view.context, dialogTheme)
            .setMessage(message)
            .setOnDismissListener { result.confirm() }
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return true
    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // The flag is shared by the OK handler and the dismiss listener. Only OK sets it, so
        // Cancel, back or an outside tap leave it false, and the script's confirm() receives
        // false.
        val confirmed = AtomicBoolean()
        AlertDialog.Builder(view.context, dialogTheme)
            .setMessage(message)
            .setOnDismissListener {
                if (confirmed.get()) result.confirm()
                else result.cancel()
            }
            .setPositiveButton(android.R.string.ok) { _, _ -> confirmed.set(true) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        return true
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult
    ): Boolean {
        val promptView = View.inflate(view.context, R.layout.bon_simple_web_chrome_client_prompt, null)
        val input = promptView.findViewById<EditText>(R.id.input).apply {
            setText(defaultValue)
            // Selecting everything on focus lets typing replace the default value at once.
            setSelectAllOnFocus(true)
        }
        val ok = AtomicBoolean()
        // Calling create() instead of show() allows the show listener to be attached before the
        // dialog appears.
        val dialog = AlertDialog.Builder(view.context, dialogTheme)
            .setMessage(message)
            .setView(promptView)
            .setOnDismissListener {
                // The text is read at dismiss time, so it includes any edits made before OK was
                // pressed.
                if (ok.get()) result.confirm(input.text.toString())
                else result.cancel()
            }
            .setPositiveButton(android.R.string.ok) { _, _ -> ok.set(true) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // Focus and the soft keyboard are requested once the dialog window is showing, so the
        // input is attached to a visible window.
        dialog.setOnShowListener {
            input.requestFocus()
            input.showSoftInputMethod()
        }
        dialog.show()
        return true
    }

}
