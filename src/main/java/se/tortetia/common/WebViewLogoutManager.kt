package se.tortetia.common

/**
 * Ends the web sessions that the app's WebViews hold.
 */
interface WebViewLogoutManager {
    suspend fun logout()
}
