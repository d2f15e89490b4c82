/*
 * Wraps failures from the rest of the chain in app exception types: an IOException becomes
 * NetworkErrorException, a retrofit HttpException becomes ApiErrorException with its status code,
 * and anything else becomes UnknownErrorException.
 */
package se.tortetia.network

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import retrofit2.HttpException

class NetworkErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            throw NetworkErrorException("No internet connection", e)
        } catch (e: HttpException) {
            throw ApiErrorException("HTTP error: ${e.code()}", e.code(), e)
        } catch (e: Exception) {
            throw UnknownErrorException("Unknown error occurred", e)
        }
    }
}
