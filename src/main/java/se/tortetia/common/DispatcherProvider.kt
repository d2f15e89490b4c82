/*
 * Exposes Main, IO and Default coroutine dispatchers behind an interface for injection.
 */
package se.tortetia.common

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val Main: CoroutineDispatcher
    val IO: CoroutineDispatcher
    val Default: CoroutineDispatcher
}
