/*
 * Marker subtype of OkHttp Interceptor that adds no members of its own.
 */
package se.tortetia.network

import okhttp3.Interceptor

interface NetworkInterceptor : Interceptor
