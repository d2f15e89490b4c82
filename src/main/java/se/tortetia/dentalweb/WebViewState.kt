package se.tortetia.dentalweb

import android.webkit.WebResourceError

/**
 * Immutable UI state of the booking web view.
 */
data class WebViewState(
    val loading: Boolean = true,
    val error: WebResourceError? = null,
    val bookingComplete: Boolean = false,
)
