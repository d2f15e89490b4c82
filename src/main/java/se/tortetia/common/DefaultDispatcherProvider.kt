package se.tortetia.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Maps straight onto the kotlinx dispatchers. Another DispatcherProvider can replace Main, which
 * otherwise needs an Android main looper.
 */
object DefaultDispatcherProvider : DispatcherProvider {
    /**
     * A coroutine dispatcher that is confined to the Main thread operating with UI objects.
     */
    override val Main: CoroutineDispatcher = Dispatchers.Main

    /**
     * The [IO] context is designed for offloading blocking IO tasks to a shared pool of threads.
     */
    override val IO: CoroutineDispatcher = Dispatchers.IO

    /**
     * The [Default] context is intended to be used for computationally intensive tasks that benefit
     * from parallelism and should not be executed on the main thread, such as sorting lists or
     * performing complex calculations.
     */
    override val Default: CoroutineDispatcher = Dispatchers.Default
}
