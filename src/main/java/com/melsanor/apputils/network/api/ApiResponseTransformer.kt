/*
 * Converts each Retrofit Result emitted by a Single into an ApiResponse. IOExceptions become
 * network errors with status -1, 2xx replies become Success carrying the body, and other HTTP
 * replies become Error through errorResponseConverter.
 */
package com.melsanor.apputils.network.api

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import java.io.IOException
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result

/**
 * Operator for separating Retrofit-level errors from API-level/operation-level errors, to handle them properly
 */
class ApiResponseTransformer<T>(
    val errorResponseConverter: (Response<*>) -> ApiException = { ApiException(it.code(), it.message()) }
) : SingleTransformer<Result<T>, ApiResponse<T?>> {

    override fun apply(upstream: Single<Result<T>>): SingleSource<ApiResponse<T?>> =
        upstream.map { result ->
            val response = result.response()

            when {
                // A Result without a response means the call failed before any HTTP reply arrived.
                response == null || result.isError -> {
                    // Network- or unexpected error

                    val error = result.error()
                    if (error is IOException) {
                        ApiResponse.Error.createForNetworkError(error)
                    } else {
                        // Non-IO failures are rethrown, so the Single itself fails instead of
                        // emitting an ApiResponse.
                        throw error!!
                    }
                }

                // isSuccessful covers codes 200..299, the same range Success's init requires, so
                // this construction passes that check.
                response.isSuccessful -> ApiResponse.Success(response.code(), response.message(), response.body())

                else -> ApiResponse.Error(errorResponseConverter(response))
            }
        }
}
