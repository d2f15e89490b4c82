package com.melsanor.apputils.common.coroutines

/**
 * Repeat an [action] [times] times.
 *
 * An optional [backoff] closure can be provided to init a delay between each iteration.
 * It will be passed the attempt index and last error (if any). If it throws, repeating is stopped.
 */
suspend inline fun repeat(
    times: Int,
    backoff: suspend (attempt: Int, previousError: Throwable?) -> Unit,
    action: (attempt: Int) -> Unit
) {
    repeat(times) { attempt ->
        action(attempt)
        // There is no backoff after the last attempt: times = 3 calls backoff(1) and backoff(2)
        // only.
        if (attempt < times - 1) {
            backoff(attempt + 1, null)
        }
    }
}

/**
 * Repeat the [action] while it returns true, up to [maxTimes] times.
 *
 * Returns false if exhausted.
 *
 * An optional [backoff] closure can be provided to init a delay between each iteration.
 * It will be passed the attempt index and last error (if any). If it throws, repeating is stopped.
 */
suspend inline fun repeatWhile(
    maxTimes: Int = Int.MAX_VALUE,
    noinline backoff: suspend (attempt: Int, previousError: Throwable?) -> Unit = { _, _ -> },
    action: (attempt: Int) -> Boolean
): Boolean {
    // maxTimes <= 0 runs nothing and returns false.
    repeat(maxTimes) { attempt ->
        if (!action(attempt)) {
            // This non-local return ends the loop with true when the action returns false. The
            // result is false only when every one of maxTimes attempts returned true.
            return true
        }
        if (attempt < maxTimes - 1) {
            backoff(attempt + 1, null)
        }
    }
    return false
}

/**
 * Repeat an [action] until cancelled.
 *
 * An optional [backoff] closure can be provided to init a delay between each iteration. It will be passed
 * the attempt index and last error (if any). If it throws, repeating is stopped.
 */
suspend inline fun repeatForever(
    noinline backoff: suspend (attempt: Int, previousError: Throwable?) -> Unit = { _, _ -> },
    action: (attempt: Int) -> Unit
): Nothing {
    var attempt = 0
    while (true) {
        action(attempt)
        // The attempt counter saturates at Int.MAX_VALUE
        if (attempt < Int.MAX_VALUE) {
            attempt++
        }
        // Backoff gets the next attempt index, which stays Int.MAX_VALUE once saturated.
        backoff(attempt, null)
    }
}
