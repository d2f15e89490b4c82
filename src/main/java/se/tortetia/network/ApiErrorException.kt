/*
 * An HttpException built on an empty-bodied Retrofit error response, carrying the given message
 * and cause. Response.error rejects codes below 400.
 */
package se.tortetia.network

import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

class ApiErrorException(
    message: String,
    code: Int,
    cause: Throwable? = null,
) : HttpException(
        Response.error<Any>(
            code,
            "".toResponseBody(null),
        ),
    ) {
    override val message: String? = message
    override val cause: Throwable? = cause
}
