/*
 * Unchecked exception that carries a message and an optional underlying cause.
 */
package se.tortetia.network

class UnknownErrorException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
