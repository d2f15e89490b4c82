/*
 * Embeds a JavaScript-enabled WebView that loads a booking page and publishes its loading, error
 * and booking-complete status as a StateFlow. Loading starts in the constructor. The page reports
 * back through the methods exposed to scripts as Android. The WebViewClient records errors and
 * injects a bundled asset script once a page finishes loading. Loading ends only when the page
 * calls onLoadComplete. A downloaded calendar blob is read in the page and turned into a calendar
 * insert intent.
 */
package se.tortetia.dentalweb

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.melsanor.apputils.common.concurrent.ThreadUtils
import com.melsanor.apputils.common.concurrent.isOnMainThread
import com.melsanor.apputils.common.util.Locales
import java.io.InputStreamReader
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@SuppressLint("SetJavaScriptEnabled")
class DentalWebView(
    private val dentalUrl: String,
    context: Context
) : WebView(context) {

    /**
     * Every update copies the current value, so fields that are not named keep their values.
     */
    private val _webViewState = MutableStateFlow(WebViewState())
    val state: StateFlow<WebViewState> = _webViewState.asStateFlow()

    init {
        setupWebView()
    }

    /**
     * Reads the whole asset as text and evaluates it in the page; the optional callback gets the
     * script's result as a string. With no context or asset, nothing runs.
     */
    private fun loadScript(filename: String, callback: ((String) -> Unit)? = null) {
        context?.assets?.open(filename)?.let { inputStream ->
            val script = InputStreamReader(inputStream).use { it.readText() }
            evaluateJavascript(script, callback?.let { ValueCallback<String> { result -> it(result) } })
        }
    }

    private fun setupWebView() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // Makes this object's @JavascriptInterface methods callable from page scripts under the
        // name Android.
        addJavascriptInterface(this, "Android")

        // Track load errors and inject the script once the page has finished loading.
        webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only sets error. The fragment then hides the page and shows the error layout
                // until reload clears it.
                _webViewState.value = _webViewState.value.copy(error = error)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val state = state.value
                // Injects only while still loading without an error, so a page that finishes after
                // onLoadComplete does not get the script again. A reload sets loading again, so
                // the script is injected anew.
                if (state.error == null && state.loading) {
                    loadScript(SCRIPT_FILE)
                }
            }
        }

        // Detect download and retrieve data from blob.
        setDownloadListener { url, _, _, _, _ ->
            if (url.startsWith("blob")) {
                // A blob URL can be read only from within the page, so an XHR runs there and
                // passes the response text to onCalendarData when the status is 200.
                loadUrl(
                    "javascript: var xhr = new XMLHttpRequest();" +
                            "xhr.open('GET', '" + url + "', true);" +
                            "xhr.setRequestHeader('Content-type','text/html');" +
                            "xhr.onload = function(e) {" +
                            "    if (this.status === 200) {" +
                            "        Android.onCalendarData(this.response);" +
                            "    }" +
                            "};" +
                            "xhr.send();"
                )
            }
        }

        loadUrl(dentalUrl)
        // Set after loadUrl starts the load; the client callbacks arrive later on the main thread
        // and so already see loading true.
        _webViewState.value = _webViewState.value.copy(loading = true, error = null)
    }

    override fun reload() {
        // Clears the error before reloading, so the retry button moves the fragment from the error
        // layout back to the spinner.
        _webViewState.value = _webViewState.value.copy(loading = true, error = null)
        super.reload()
    }

    @JavascriptInterface
    fun onBookingComplete() {
        // MutableStateFlow accepts this update from the thread that calls into the JavaScript
        // bridge.
        _webViewState.value = _webViewState.value.copy(bookingComplete = true)
    }

    @JavascriptInterface
    fun onLoadComplete() {
        _webViewState.value = _webViewState.value.copy(loading = false)
    }

    @JavascriptInterface
    fun onCalendarData(data: String?) {
        // Starting an activity and showing a toast belong on the main thread, so calls from other
        // threads are posted there with zero delay.
        if (isOnMainThread()) {
            data?.let { openCalendarFromData(it) }
        } else {
            ThreadUtils.implementation.postDelayedOnMainThread(Runnable {
                data?.let { openCalendarFromData(it) }
            }, 0L)
        }
    }

    private fun openCalendarFromData(data: String) {
        // Dot does not cross line breaks, so each value ends at its line end, and the last group
        // is the text after the colon.
        val location = Regex("LOCATION:(.*)").find(data)?.groupValues?.lastOrNull()
        // Support both DTSTART:xxxx and DTSTART;VALUE=DATE:xxxx
        val startDate = Regex("DTSTART(.*):(.*)").find(data, data.indexOf("BEGIN:VEVENT").coerceAtLeast(0))?.groupValues?.lastOrNull() ?: ""
        val endDate = Regex("DTEND(.*):(.*)").find(data)?.groupValues?.lastOrNull() ?: ""
        // Unlike the greedy first group used for the dates, [^:]* stops at the first colon, so
        // "SUMMARY:Check-up: cleaning" yields "Check-up: cleaning".
        val subject = Regex("SUMMARY([^:]*):(.*)").find(data)?.groupValues?.lastOrNull()

        // A date value (all-day event) has no time part.
        val pattern = if ('T' in startDate) "yyyyMMdd'T'HHmmss" else "yyyyMMdd"
        val sdf = SimpleDateFormat(pattern, Locales.LOCALE_SWEDEN)
        // Otherwise the format's default time zone applies. The trailing Z itself lies beyond the
        // pattern and is not parsed.
        if (startDate.endsWith("Z")) sdf.timeZone = TimeZone.getTimeZone("UTC")
        val begin = sdf.parse(startDate)?.time
        val end = sdf.parse(endDate, ParsePosition(0))?.time

        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
            .putExtra(CalendarContract.Events.TITLE, subject)
            .putExtra(CalendarContract.Events.DESCRIPTION, subject)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location)

        // If starting fails, for example because no app handles the insert, a short toast is shown
        // instead.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(
                context, "Ett fel inträffade, det går inte att öppna kalendern för tillfället.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        private const val SCRIPT_FILE = "main.js"
    }
}
