package se.tortetia.network

import dagger.Lazy
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

private val json = Json { ignoreUnknownKeys = true }

/**
 * A 2xx response becomes [ApiResponse.Success] with its body, any other an [ApiResponse.ApiError]
 * with the error body's text.
 */
fun <T> Response<T>.wrapApiResponse(): ApiResponse<T> = wrapApiResponse { it }

/**
 * Like [wrapApiResponse], with the body of a 2xx response mapped by [mapper].
 */
fun <T, R> Response<T>.wrapApiResponse(mapper: (T?) -> R?): ApiResponse<R> =
    if (isSuccessful) {
        ApiResponse.Success(statusCode = code(), headers = headers(), data = mapper(body()))
    } else {
        ApiResponse.ApiError(
            statusCode = code(),
            errorMessage = errorBody()?.string(),
            httpErrorMessage = message(),
        )
    }

/**
 * Throws [EmptyResponseException] for a success without a body.
 */
fun <T> ApiResponse<T>.throwIfEmptyResponse(): ApiResponse<T> =
    if (this is ApiResponse.Success && data == null) throw EmptyResponseException() else this

/**
 * The body of a success; throws [EmptyResponseException] when it has none and [ApiException] for an
 * error.
 */
fun <T> ApiResponse<T>.unwrapApiResponse(): T = when (this) {
    is ApiResponse.Success -> data ?: throw EmptyResponseException()
    is ApiResponse.ApiError -> throw ApiException.of(this)
}

/**
 * Calls through the client only when the first call is made, and decodes bodies with
 * kotlinx-serialization.
 */
fun Retrofit.Builder.addDefaultFactories(okHttpClient: Lazy<OkHttpClient>): Retrofit.Builder =
    callFactory { request -> okHttpClient.get().newCall(request) }
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
