package se.tortetia.flow

/**
 * Reported when a page load does not complete in time; message names the load that timed out.
 */
class LoadTimeoutException(message: String?) : Exception(message)
