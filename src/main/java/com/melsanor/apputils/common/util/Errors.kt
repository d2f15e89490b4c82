/*
 * Helpers for trimming a throwable's stack trace and for computing randomized exponential backoff
 * delays. Each backoff overload converts its input to milliseconds and ends in the five-argument
 * Long version. That version validates its arguments, derives lower and upper bounds, optionally
 * writes them into an ExponentialBackoffLimits, and draws a random delay between them.
 */
@file:JvmName("Errors")

package com.melsanor.apputils.common.util

import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

inline fun <reified C> Throwable.removeClassFromStacktrace(): Throwable {
    return removeClassFromStacktrace(C::class.java)
}

fun <T : Throwable> T.removeClassFromStacktrace(clazz: Class<*>): T {
    val className = clazz.name
    return removeClassFromStacktrace(className)
}

fun <T : Throwable> T.removeClassFromStacktrace(className: String): T {
    // Finds the last frame belonging to className and keeps only the frames after it. For example,
    // frames [A, C, B, C, D] with C give [D]. With no match, indexOfLast gives -1, the index
    // becomes 0 and the trace is left as is. The throwable is changed in place and returned.
    val firstRelevantElementIndex = stackTrace.indexOfLast { stackTraceElement ->
        stackTraceElement.className == className
    } + 1

    if (firstRelevantElementIndex > 0) {
        stackTrace = stackTrace.copyOfRange(firstRelevantElementIndex, stackTrace.size)
    }

    return this
}

/**
 * inWholeMilliseconds drops any sub-millisecond part of interval before the computation.
 */
fun exponentialBackoffDelayForAttempt(
    interval: Duration,
    attempt: Int,
    randomizationFactor: Double = DEFAULT_RANDOMIZATION_FACTOR,
    multiplier: Double = DEFAULT_MULTIPLIER
): Duration =
    exponentialBackoffDelayForAttempt(
        interval.inWholeMilliseconds,
        attempt,
        randomizationFactor,
        multiplier
    )
        .milliseconds

/**
 * TimeUnit.convert truncates, so an interval under one millisecond becomes 0 and fails the
 * interval > 0 check.
 */
fun exponentialBackoffDelayForAttempt(
    interval: Long,
    timeUnit: TimeUnit,
    attempt: Int,
    randomizationFactor: Double = DEFAULT_RANDOMIZATION_FACTOR,
    multiplier: Double = DEFAULT_MULTIPLIER
): Long =
    exponentialBackoffDelayForAttempt(
        interval = TimeUnit.MILLISECONDS.convert(interval, timeUnit),
        attempt = attempt,
        randomizationFactor = randomizationFactor,
        multiplier = multiplier
    )

/**
 * These fixed-arity overloads give Java callers the defaulted forms, since Kotlin default
 * arguments are not visible from Java.
 */
fun exponentialBackoffDelayForAttempt(
    interval: Long,
    timeUnit: TimeUnit,
    attempt: Int
): Long =
    exponentialBackoffDelayForAttempt(
        interval,
        timeUnit,
        attempt,
        DEFAULT_RANDOMIZATION_FACTOR
    )

fun exponentialBackoffDelayForAttempt(
    interval: Long,
    timeUnit: TimeUnit,
    attempt: Int,
    randomizationFactor: Double
): Long =
    exponentialBackoffDelayForAttempt(
        interval,
        timeUnit,
        attempt,
        randomizationFactor,
        DEFAULT_MULTIPLIER
    )

/**
 * Returns a random delay in milliseconds for [attempt], spread by [randomizationFactor] around
 * `interval * multiplier^(attempt - 1)`. The bounds used are written to [limits] if given.
 */
fun exponentialBackoffDelayForAttempt(
    interval: Long,
    attempt: Int,
    randomizationFactor: Double,
    multiplier: Double,
    limits: ExponentialBackoffLimits? = null
): Long {
    require(interval > 0) { "interval must be > 0" }
    require(randomizationFactor in 0.0..1.0) { "randomizationFactor must be in range [0, 1]" }
    require(multiplier > 1) { "multiplier must be > 1" }
    require(attempt >= 0) { "attempt must be >= 0" }

    val lowerBound: Long
    val upperBound: Long
    // Attempt 0 means no delay at all.
    if (attempt == 0) {
        lowerBound = 0
        upperBound = 0
    } else {
        // Example: interval 1000, multiplier 2, factor 0.5 and attempt 3 give a delay of 1000 *
        // 2^2 = 4000, with bounds 2000 and 6000.
        val delay = interval * multiplier.pow(attempt - 1)
        lowerBound = ((1 - randomizationFactor) * delay).roundToLong()
        upperBound = ((1 + randomizationFactor) * delay).roundToLong()
    }

    if (limits != null) {
        limits.upper = upperBound
        limits.lower = lowerBound
    }
    // Random.nextLong needs the upper bound strictly above the lower one. So equal bounds, from
    // attempt 0 or a factor of 0, return the bound directly. Otherwise the upper bound is
    // exclusive, for example a value from 2000 up to but not including 6000.
    return if (lowerBound == upperBound) {
        lowerBound
    } else {
        Random.nextLong(lowerBound, upperBound)
    }
}

@Deprecated(
    message = "Use exponentialBackoffDelayForAttempt",
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("exponentialBackoffDelayForAttempt(interval, TimeUnit.MILLISECONDS, attempt.toInt(), randomizationFactor, multiplier)",
        "java.util.concurrent.TimeUnit")
)
/**
 * The ERROR deprecation level stops new code from compiling against this. Existing calls are
 * routed to the TimeUnit overload in milliseconds.
 */
fun exponentialBackoff(
    interval: Long,
    attempt: Long,
    randomizationFactor: Double = DEFAULT_RANDOMIZATION_FACTOR,
    multiplier: Double = DEFAULT_MULTIPLIER
): Long =
    exponentialBackoffDelayForAttempt(
        interval,
        TimeUnit.MILLISECONDS,
        attempt.toInt(),
        randomizationFactor,
        multiplier,
    )

const val DEFAULT_RANDOMIZATION_FACTOR = 0.5
const val DEFAULT_MULTIPLIER = 2.0
