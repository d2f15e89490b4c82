/*
 * Wraps a CoroutineDispatcher as an ExecutorService, returning a new wrapper with its own shutdown
 * state on each call.
 */
@file:JvmName("DispatchersKt")

package com.melsanor.apputils.common.coroutines

import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineDispatcher

fun CoroutineDispatcher.asExecutorService(): ExecutorService {
    return CoroutineDispatcherExecutorService(this)
}
