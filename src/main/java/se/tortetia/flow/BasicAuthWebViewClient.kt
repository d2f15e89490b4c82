/*
 * Extends the app's web view client to answer HTTP basic-auth challenges. The stored credentials
 * are sent only when the challenging host matches the configured host; any other challenge is
 * cancelled.
 */
package se.tortetia.flow

import android.content.Intent
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import se.tortetia.analytics.ErrorReporting

class BasicAuthWebViewClient(
	whiteList: List<String>,
	errorReporting: ErrorReporting,
	private val username: String,
	private val password: String,
	private val host: String,
	intentStarter: (Intent) -> Unit
) : DoctrinWebViewClient(whiteList, errorReporting, intentStarter) {
	override fun onReceivedHttpAuthRequest(
		view: WebView?,
		handler: HttpAuthHandler?,
		host: String?,
		realm: String?
	) {
		// this.host is the configured host and the bare host is the challenge's host, so the match
		// is exact and case-sensitive.
		if (this.host == host)
			handler?.proceed(username, password)
		else
			handler?.cancel()
	}
}
