package com.melsanor.apputils.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.HttpException

/**
 * Transform an [HttpResult] into an [ApiResult], applying the correct error mapping depending
 * on the error type.
 */
public inline fun <B, E1, E2> HttpResult<B, E1>.toApiResult(errorMapper: (HttpResult.Error<E1>) -> ApiResult<B, E2>): ApiResult<B, E2> {
    // The explicit type widens Success<B> to ApiResult<B, E2>, so it matches the two-mapper
    // overload's parameter.
    val successMapper: (HttpResult.Success<B>) -> ApiResult<B, E2> = { ApiResult.Success(it.body) }
    return toApiResult(successMapper, errorMapper)
}

/**
 * Transform an [HttpResult] into an [ApiResult], mapping both success and error body and
 * applying the correct error mapping depending on the error type.
 */
public inline fun <B1, E1, B2, E2> HttpResult<B1, E1>.toApiResult(
    successMapper: (HttpResult.Success<B1>) -> ApiResult<B2, E2>,
    errorMapper: (HttpResult.Error<E1>) -> ApiResult<B2, E2>
): ApiResult<B2, E2> =
    when (this) {
        is HttpResult.Success -> successMapper(this)
        is HttpResult.Error -> errorMapper(this)
        is HttpResult.Failure -> ApiResult.Failure(error)
    }

/**
 * Await the [Call] and transform its [HttpResult] into an [ApiResult] using [errorMapper].
 */
public suspend inline fun <B : Any, E> Call<B>.awaitApiResult(errorMapper: (HttpResult.Error<ResponseBody>) -> ApiResult<B, E>): ApiResult<B, E> =
    awaitHttpResult().toApiResult(errorMapper)

/**
 * Await the [Call] and transform its [HttpResult] into an [ApiResult] using [successMapper]
 * and [errorMapper].
 */
public suspend inline fun <B1 : Any, B2 : Any, E> Call<B1>.awaitApiResult(
    successMapper: (HttpResult.Success<B1>) -> ApiResult<B2, E>,
    errorMapper: (HttpResult.Error<ResponseBody>) -> ApiResult<B2, E>
): ApiResult<B2, E> =
    awaitHttpResult().toApiResult(successMapper, errorMapper)

/**
 * Helper function that executes the [block] inside a try/catch block while using
 * [errorMapper] to extract any [HttpException] that might be thrown as well as
 * generic exceptions.
 */
public inline fun <B : Any, E> makeApiCallCatching(
    errorMapper: (HttpResult.Error<ResponseBody>) -> ApiResult<B, E>,
    block: () -> B
): ApiResult<B, E> =
    try {
        // block runs inside the try so both its HTTP and other exceptions are mapped rather than
        // thrown.
        val data = block()
        ApiResult.Success(data)
    } catch (e: HttpException) {
        // HttpException must be caught before Exception, which also matches it; otherwise HTTP
        // errors would become Failure. An exception thrown by errorMapper escapes uncaught.
        errorMapper(e.toHttpResult())
    } catch (e: Exception) {
        // Only Exception is caught, so other Throwables such as Error propagate to the caller.
        ApiResult.Failure(e)
    }


/**
 * Map the [ApiResult.Success.data] from one value to another, leaving [ApiResult.Error] and
 * [ApiResult.Failure] untouched.
 */
public inline fun <B, E, R> ApiResult<B, E>.map(mapper: (B) -> R): ApiResult<R, E> =
    when (this) {
        is ApiResult.Success -> ApiResult.Success(mapper(data))
        is ApiResult.Error -> this
        is ApiResult.Failure -> this
    }

/**
 * Only Success reaches mapper; Error and Failure are returned as is, their Nothing body type
 * fitting R.
 */
public inline fun <B, E, R> ApiResult<B, E>.flatMap(mapper: (B) -> ApiResult<R, E>): ApiResult<R, E> =
    when (this) {
        is ApiResult.Success -> mapper(data)
        is ApiResult.Error -> this
        is ApiResult.Failure -> this
    }

/**
 * Lets an Error be recovered, for example into Success, while the error type E stays the same.
 */
public inline fun <B, E> ApiResult<B, E>.flatMapError(mapper: (E) -> ApiResult<B, E>): ApiResult<B, E> =
    when (this) {
        is ApiResult.Success -> this
        is ApiResult.Error -> mapper(error)
        is ApiResult.Failure -> this
    }

/**
 * Only Failure reaches mapper, giving a place to recover from thrown exceptions.
 */
public inline fun <B, E> ApiResult<B, E>.flatMapFailure(mapper: (Throwable) -> ApiResult<B, E>): ApiResult<B, E> =
    when (this) {
        is ApiResult.Success -> this
        is ApiResult.Error -> this
        is ApiResult.Failure -> mapper(error)
    }

/**
 * Fold the [ApiResult] into a specific value by providing a function for each type.
 *
 * @param successMapper The mapping applied to [ApiResult.Success]
 * @param errorMapper The mapping applied to [ApiResult.Error]
 * @param failureMapper The mapping applied to [ApiResult.Failure]
 */
public inline fun <B, E, R> ApiResult<B, E>.foldMap(
    successMapper: (B) -> R,
    errorMapper: (E) -> R,
    failureMapper: (Throwable) -> R
): R =
    when (this) {
        is ApiResult.Success -> successMapper(data)
        is ApiResult.Error -> errorMapper(error)
        is ApiResult.Failure -> failureMapper(error)
    }
