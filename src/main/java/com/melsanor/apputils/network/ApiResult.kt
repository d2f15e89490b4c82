package com.melsanor.apputils.network

/**
 * A result from an API call, similar to [HttpResult] but which adds application specific API
 * errors.
 */
public sealed class ApiResult<out B, out E> {
    data class Success<out B>(
        val data: B,
    ) : ApiResult<B, Nothing>()

    data class Error<out E>(
        val error: E,
    ) : ApiResult<Nothing, E>()

    /**
     * Holds a thrown exception; Nothing in both slots lets it fit any ApiResult.
     */
    data class Failure(
        val error: Throwable,
    ) : ApiResult<Nothing, Nothing>()
}
