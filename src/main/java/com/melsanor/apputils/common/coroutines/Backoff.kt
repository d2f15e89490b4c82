package com.melsanor.apputils.common.coroutines

import com.melsanor.apputils.common.util.exponentialBackoffDelayForAttempt
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Most basic backoff, required specified delay.
 */
public typealias Backoff = suspend (attempt: Int, error: Throwable) -> Unit

/**
 * A [Backoff] that doesn't wait at all.
 */
public val noBackoff: Backoff = {
    _, _ -> Unit
}

/**
 * Returns a new [Backoff] that will make sure it waits at least [minDelay] and not more than [maxDelay].
 */
public fun Backoff.inRange(minDelay: Long = 0, maxDelay: Long = Long.MAX_VALUE, timeUnit: TimeUnit = TimeUnit.MILLISECONDS): Backoff {
    // Together with the next check, this keeps both bounds non-negative.
    require(minDelay >= 0) { "Min delay must be >= 0, was min=$minDelay, max=$maxDelay" }
    // The maximum must not be below the minimum.
    require(maxDelay >= minDelay) { "Max delay must be >= 0, was min=$minDelay, max=$maxDelay" }
    // Equal bounds collapse to a fixed delay, so the wrapped backoff is never invoked in that
    // case.
    return if (minDelay == maxDelay) {
        fixedBackoff(delay = minDelay, timeUnit = timeUnit)
    }
    else { attempt, error ->
        // Ensure the backoff waits minimum time
        coroutineScope {
            // The child delay keeps coroutineScope open until minDelay has passed, even if the
            // wrapped backoff returns sooner. With min=100 and max=500 ms, a backoff that takes 50
            // ms waits 100 ms in total, and one that takes 2000 ms is cut off at 500 ms.
            launch { delay(timeUnit.toMillis(minDelay)) }

            // If the provided backoff takes longer than maxDelay, cancel it
            withTimeoutOrNull(timeUnit.toMillis(maxDelay)) { this@inRange(attempt, error) }
        }
    }
}

/**
 * Returns a new [Backoff] that will make sure it waits at least [delayLimits.first] and not more than [delayLimits.last].
 */
public fun Backoff.inRange(delayLimits: LongRange, timeUnit: TimeUnit = TimeUnit.MILLISECONDS): Backoff = inRange(delayLimits.first, delayLimits.last, timeUnit)

/**
 * Returns a new [Backoff] that will make sure it waits at least [minDelay] and not more than [maxDelay].
 */
@ExperimentalTime
public fun Backoff.inRange(
    minDelay: Duration = Duration.ZERO,
    maxDelay: Duration = Duration.INFINITE
): Backoff = inRange(minDelay.inWholeMilliseconds, maxDelay.inWholeMilliseconds, TimeUnit.MILLISECONDS)

/**
 * Returns a new [Backoff] that will make sure it waits at least [delayLimits.start] and not more than [delayLimits.endInclusive].
 */
@ExperimentalTime
public fun Backoff.inRange(delayLimits: ClosedRange<Duration>): Backoff = inRange(delayLimits.start.inWholeMilliseconds, delayLimits.endInclusive.inWholeMilliseconds, TimeUnit.MILLISECONDS)

/**
 * A [Backoff] that simply delays for a fixed interval.
 */
@Throws(IllegalArgumentException::class)
public fun fixedBackoff(delay: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS): Backoff {
    // This is checked once when the backoff is built, so a bad value fails before any retry runs.
    require(delay >= 0) { "Delay must be >= 0 (was $delay $timeUnit)" }
    // Attempt and error are ignored, so every attempt waits the same. toMillis truncates, so 1500
    // microseconds becomes 1 ms.
    return { _, _ ->
        delay(timeUnit.toMillis(delay))
    }
}

/**
 * A [Backoff] that simply delays for a fixed interval.
 */
@ExperimentalTime
@Throws(IllegalArgumentException::class)
public fun fixedBackoff(delay: Duration): Backoff {
    require(!delay.isNegative()) { "Delay must be >= 0 (was $delay)" }
    // inWholeMilliseconds truncates, so 1.9 ms waits 1 ms.
    return { _, _ ->
        delay(delay.inWholeMilliseconds)
    }
}

/**
 * A [Backoff] that uses an exponential backoff algorithm to compute the next delay.
 */
@Throws(IllegalArgumentException::class)
public fun exponentialBackoff(
    interval: Long,
    timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    randomizationFactor: Double = 0.5,
    multiplier: Double = 2.0): Backoff = { attempt, _ ->
        require(interval >= 0) { "Interval must be >= 0 (was $interval $timeUnit)" }
        val d = exponentialBackoffDelayForAttempt(interval, timeUnit, attempt, randomizationFactor, multiplier)
        delay(d)
    }

/**
 * A [Backoff] that uses an exponential backoff algorithm to compute the next delay.
 */
@ExperimentalTime
@Throws(IllegalArgumentException::class)
public fun exponentialBackoff(
    interval: Duration,
    randomizationFactor: Double = 0.5,
    multiplier: Double = 2.0): Backoff = { attempt, _ ->
        require(!interval.isNegative()) { "Interval must be >= 0 (was $interval)" }
        val d = exponentialBackoffDelayForAttempt(interval, attempt, randomizationFactor, multiplier)
        delay(d.inWholeMilliseconds)
    }

/**
 * Convenience function for making the type of lambdas expressions backoffs.
 *
 * e.g.
 *     val myBackoff: Backoff = { attempt, error ->
 *         // Do stuff
 *     }
 *     val myBackoff = backoff { attempt, error ->
 *         // Do stuff
 *     }
 */
public fun backoff(block: Backoff): Backoff = block
