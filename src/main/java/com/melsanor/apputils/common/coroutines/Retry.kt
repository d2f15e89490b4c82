package com.melsanor.apputils.common.coroutines

import java.util.concurrent.CancellationException

/**
 * Specifies a [Exception] is not a [RuntimeException]
 */
val checkedExceptions: (Int, Throwable) -> Boolean = { _, error -> error !is RuntimeException }

/**
 * Runs [block], retrying it on failure until it succeeds, the count has been reached or [shouldRetry] returns false.
 */
public suspend fun <R> withRetry(
    count: Int = Integer.MAX_VALUE,
    backoff: suspend (Int, Throwable) -> Unit = noBackoff,
    shouldRetry: (Int, Throwable) -> Boolean = { _, _ -> true },
    block: suspend (Int) -> R
): R {
    // count is the number of retries, not attempts: count = 2 runs block at most 3 times, and
    // count = 0 runs it once.
    if (count < 0) throw IllegalArgumentException("The retry count cannot be negative (was $count)")

    var failCount = 0
    var previous: Throwable? = null
    while (true) {
        try {
            // block gets the number of failures so far, so the first attempt sees 0.
            return block(failCount)
        } catch (error: Exception) {
            // Each failure keeps the one before it as suppressed, so the error finally thrown
            // carries the whole chain of earlier failures.
            if (previous != null) error.addSuppressed(previous)

            // Cancellation is never retried
            if (error is CancellationException || failCount >= count || !shouldRetry(failCount, error)) throw error

            previous = error
            // backoff sees the updated count, so it gets 1 before the first retry.
            failCount++
            backoff(failCount, error)
        }
    }
}
