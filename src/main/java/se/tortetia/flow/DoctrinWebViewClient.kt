/*
 * Decides, per navigation, whether the web view loads a link itself or hands it to intentStarter.
 * It also reports main-frame load failures to errorReporting.
 */
package se.tortetia.flow

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import se.tortetia.analytics.ErrorReporting

/**
 * Keeps links to whitelisted hosts (and their subdomains) inside the web view and hands every
 * other link to intentStarter as an ACTION_VIEW intent, so it opens in another app.
 */
open class DoctrinWebViewClient(
    private val whiteList: List<String>,
    private val errorReporting: ErrorReporting,
    private val intentStarter: (Intent) -> Unit,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        if (isWhitelisted(uri)) {
            return false
        }
        // When no app can open the link, the failure is only logged, and true is still returned,
        // so the web view drops the link.
        try {
            intentStarter(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            errorReporting.log(e, "No app opens $uri")
        }
        return true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Only main-frame failures are logged; failed images, scripts or frames are not.
        if (request.isForMainFrame) {
            errorReporting.log("WebView error ${error.errorCode} (${error.description}) for ${request.url}")
        }
    }

    private fun isWhitelisted(uri: Uri): Boolean {
        val host = uri.host ?: return false
        // Hosts match on whole labels: with "host.se" listed, "host.se" and "app.host.se" pass,
        // but "myhost.se" fails because the leading dot is required. A URI without a host is never
        // whitelisted, so it goes out as an intent.
        return whiteList.any { host.equals(it, ignoreCase = true) || host.endsWith(".$it", ignoreCase = true) }
    }
}
