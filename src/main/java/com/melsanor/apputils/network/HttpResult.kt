package com.melsanor.apputils.network

import java.util.concurrent.CancellationException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await

/**
 * The result of an HTTP call: a successful body, an HTTP error response, or a failure that gave
 * no response at all.
 */
public sealed class HttpResult<out B, out E> {
    data class Success<out B>(
        val body: B,
    ) : HttpResult<B, Nothing>()

    /**
     * An HTTP response with a non-2xx [code] and its error [body].
     */
    data class Error<out E>(
        val code: Int,
        val body: E?,
    ) : HttpResult<Nothing, E>()

    data class Failure(
        val error: Throwable,
    ) : HttpResult<Nothing, Nothing>()
}

/**
 * Await the [Call] and wrap its outcome in an [HttpResult]. Cancellation is passed on, not
 * wrapped.
 */
public suspend fun <B : Any> Call<B>.awaitHttpResult(): HttpResult<B, ResponseBody> =
    try {
        HttpResult.Success(await())
    } catch (e: HttpException) {
        e.toHttpResult()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        HttpResult.Failure(e)
    }

public fun HttpException.toHttpResult(): HttpResult.Error<ResponseBody> =
    HttpResult.Error(code(), response()?.errorBody())
