/*
 * Pairs a successful call's decoded body with its optional response headers.
 */
package se.tortetia.network

import okhttp3.Headers

data class ApiResponseSuccess<T>(
    val data: T,
    val headers: Headers?
)
