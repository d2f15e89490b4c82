package com.melsanor.apputils.network.api

/**
 * Represents an API-operation (GET current user, PUT current user's email, POST new order etc).
 */
sealed class ApiResponse<out T> {

    /**
     * HTTP status code returned by the backend or -1 on network error
     */
    abstract val statusCode: Int
    /**
     * Error or success message the server returned
     */
    abstract val statusMessage: String

    /**
     * Error is returned unchanged, as it is an ApiResponse<Nothing>.
     */
    fun <R> map(mapper: (Success<T>) -> R): ApiResponse<R> = when (this) {
        is Success -> withData(mapper(this))
        is Error -> this
    }

    /**
     * The operation was successful. What valid values that [data] may hold depends on what API operation it was
     */
    data class Success<out T>(
        override val statusCode: Int,
        override val statusMessage: String,
        /**
         * Data returned by the API or null if the backend returned nothing (this may or may not be an error case
         * depending on the API operation)
         */
        val data: T?
    ) : ApiResponse<T>() {

        init {
            // Only 2xx codes are allowed. A 3xx, 4xx or 5xx here throws IllegalArgumentException.
            require(statusCode in 200..299) { "Cannot create a failed ${Success::class.java.simpleName}" }
        }

        fun isEmpty() = data == null

        /**
         * When both old and new data are null, the same instance is returned cast, since it holds
         * no value of either type. Otherwise status code and message are copied onto the new data.
         */
        fun <V> withData(data: V?): Success<V> =
            if (this.data == null && data == null) this as Success<V>
            else Success(statusCode, statusMessage, data)
    }

    /**
     * Represents a failed operation - either from a network error (e.g. no internet connection) or from a API-level
     * error, i.e. the server could be contacted but still failed to carry out the operation in question
     */
    data class Error(
        override val statusCode: Int,
        override val statusMessage: String,
        /**
         * The cause of the error
         */
        val error: Throwable
    ) : ApiResponse<Nothing>() {

        constructor(error: ApiException) : this(error.statusCode, error.statusMessage, error)

        init {
            // The -1 used for network errors passes this check.
            require(statusCode !in 200..299) { "Cannot create a successful ${Error::class.java.simpleName}" }
        }

        val isNetworkError: Boolean get() = statusCode == -1

        companion object {
            @JvmStatic
            fun <T> createForNetworkError(error: Throwable): ApiResponse<T> =
                Error(
                    statusCode = -1,
                    statusMessage = error.message ?: "Unknown Error",
                    error = error
                )
        }
    }
}
