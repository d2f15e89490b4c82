/*
 * Dagger qualifier that tags injected HTTP clients with a Type value.
 */
package se.tortetia.network

import javax.inject.Qualifier

@Qualifier
annotation class HttpClientType(val value: Type)
