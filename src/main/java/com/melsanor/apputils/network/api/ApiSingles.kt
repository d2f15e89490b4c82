package com.melsanor.apputils.network.api

import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result

/**
 * Transforms a [Single] with a Retrofit-[Result] (coming from the [io.reactivex.Single] return type of a
 * Retrofit-interface method) into a [Single] of an [ApiResponse]
 */
inline fun <U, D> Single<Result<U>>.wrapApiResponse(
    transformer: ApiResponseTransformer<U>,
    crossinline valueMapper: (U?) -> D?
): Single<ApiResponse<D?>> =
    compose(transformer)
        .map { response ->
            when (response) {
                is ApiResponse.Success -> response.withData(response.data?.let(valueMapper))
                is ApiResponse.Error -> response
            }
        }

/**
 * Apply a transform to the result of an operation. I.e. a failing operation still fails
 */
inline fun <T, R> Single<ApiResponse<T>>.mapResult(crossinline mapper: (ApiResponse.Success<T?>) -> R?) =
    map { response ->
        when (response) {
            is ApiResponse.Success -> response.withData(mapper(response))
            is ApiResponse.Error -> response
        }
    }

/**
 * Transforms a [Single] with a Retrofit-[Result] of a homogeneous collection (e.g. a [JsonArray] or a list of some
 * model-class) into a [Single] of an [ApiResponse]-wrapped list
 */
inline fun <UT, U : List<UT>, D> Single<Result<U>>.wrapApiResponseOfList(
    transformer: ApiResponseTransformer<U>,
    crossinline valueMapper: (UT) -> D
): Single<ApiResponse<List<D>?>> =
    compose(transformer)
        .map { response ->
            when (response) {
                is ApiResponse.Success -> response.withData(response.data?.map(valueMapper))
                is ApiResponse.Error -> response
            }
        }

/**
 * Return an empty list instead of a null result from an operation
 */
fun <T> Single<ApiResponse<List<T>?>>.emptyResultToList() =
    map { response ->
        when (response) {
            is ApiResponse.Success -> response.withData(response.data.orEmpty())
            // Just pass errors up
            is ApiResponse.Error -> response
        }
    }

/**
 * Errors if the result of an operation is null
 */
inline fun <T> Single<ApiResponse<T?>>.emptyResultToError(
    crossinline errorCreator: (ApiResponse.Success<T?>) -> Throwable
) =
    map { response ->
        when (response) {
            is ApiResponse.Success -> response.withData(response.data ?: throw errorCreator(response))
            // Just pass errors up
            is ApiResponse.Error -> response
        }
    }

/**
 * Return a default value instead of a null result from an operation
 */
inline fun <T> Single<ApiResponse<T?>>.emptyResultToDefault(
    crossinline defaultValueCreator: (ApiResponse.Success<T?>) -> T
) =
    map { response ->
        when (response) {
            is ApiResponse.Success -> response.withData(response.data ?: defaultValueCreator(response))
            // Just pass errors up
            is ApiResponse.Error -> response
        }
    }
