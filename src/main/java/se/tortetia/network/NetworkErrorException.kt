package se.tortetia.network

import java.io.IOException

/**
 * Represents an error encountered when a request is aborted, e.g. due to missing network connection.
 */
class NetworkErrorException(message: String, cause: IOException) : IOException(message, cause)
