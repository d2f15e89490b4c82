/*
 * The result of an API call, either Success with a status, optional headers and nullable data, or
 * ApiError with a status and two optional messages.
 */
package se.tortetia.network

import okhttp3.Headers

/**
 * A generic interpretation of an api response
 */
sealed class ApiResponse<out T> {
    abstract val statusCode: Int

    data class Success<out T>(
        override val statusCode: Int,
        val headers: Headers?,
        val data: T?,
    ) : ApiResponse<T>()

    data class ApiError<T>(
        override val statusCode: Int,
        val errorMessage: String?,
        val httpErrorMessage: String?,
    ) : ApiResponse<T>()
}
