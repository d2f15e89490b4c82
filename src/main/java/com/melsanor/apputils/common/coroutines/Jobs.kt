/*
 * Rethrows the failure of a finished Deferred, passing over cancellation.
 */
package com.melsanor.apputils.common.coroutines

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

/**
 * Unwraps all failures except [CancellationException].
 */
fun Deferred<*>.throwIfFailed() {
    // getCompletionExceptionOrNull throws while the deferred is active, so unfinished ones do
    // nothing.
    if (isCompleted) {
        getCompletionExceptionOrNull()
            ?.takeUnless { it is CancellationException }
            ?.also { throw it }
    }
}
