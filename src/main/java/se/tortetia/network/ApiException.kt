/*
 * Turns an ApiResponse.ApiError into an exception whose message is the status code followed by the
 * error body, for example "404 Not found", or "500 null" when the body is missing.
 */
package se.tortetia.network

/**
 * Creates an exception from an api error
 */
class ApiException(
    val statusCode: Int,
    val httpErrorMessage: String?,
    val errorResponse: String?,
) : Exception("$statusCode $errorResponse") {
    companion object {
        /**
         * httpErrorMessage is kept as a field but is not part of the message.
         */
        fun <T> of(apiResponse: ApiResponse.ApiError<T>): ApiException {
            return ApiException(
                statusCode = apiResponse.statusCode,
                httpErrorMessage = apiResponse.httpErrorMessage,
                errorResponse = apiResponse.errorMessage,
            )
        }
    }
}
