package se.tortetia.flow

/**
 * Reported when the web page tells the app that it failed.
 */
class WebViewError : Exception("The web flow reported an error")
