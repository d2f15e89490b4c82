package com.melsanor.apputils.common.coroutines

import com.melsanor.apputils.common.util.DateUtils
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Re-collects this [Flow] whenever a new [delay] has passed after finished collection.
 * [times] controls how many times should the collection be repeated, including the initial subscription,
 * otherwise it runs forever.
 */
fun <T> Flow<T>.repeatDelayed(delay: Long, timeUnit: TimeUnit, times: Int = Int.MAX_VALUE): Flow<T> {
    return repeat(times) { delay(timeUnit.toMillis(delay)) }
}

/**
 * Re-emits the latest value from this [Flow] whenever a new [timeUnit] (for example, every second) has started.
 * Note that this flavor of re-emit will not re-collect the flow but just re-emit last emitted value.
 *
 * Example of a ticker:
 *   flowWithInitial(Unit).reEmitWhenTimeUnitChanges(TimeUnit.SECONDS, UTC).map { DateUtils.currentTimeMillis() }
 *   emits a new timestamp in milliseconds every second start.
 */
fun <T> Flow<T>.reEmitWhenTimeUnitChanges(timeUnit: TimeUnit, timeZone: TimeZone = TimeZone.getDefault()): Flow<T> {
    // timeUnitFlow emits at once, so combine passes each upstream value through without waiting
    // for a boundary.
    return combine(timeUnitFlow(timeUnit, timeZone)) { value, _ -> value }
}

/**
 * Re-collects this [Flow] whenever a new [timeUnit] (for example, every second) has started.
 */
fun <T> Flow<T>.repeatWhenTimeUnitChanges(
    timeUnit: TimeUnit,
    timeZone: TimeZone = TimeZone.getDefault(),
    maxTimes: Int = Int.MAX_VALUE
): Flow<T> {
    return flow {
        emitAll(this@repeatWhenTimeUnitChanges)
        // The first collection is not counted, so the flow is collected up to maxTimes + 1 times.
        kotlin.repeat(maxTimes) {
            awaitNextTimeUnit(timeUnit, timeZone)
            emitAll(this@repeatWhenTimeUnitChanges)
        }
    }
}

/**
 * Emits the current time right away and then again whenever a new [timeUnit] has started.
 */
fun timeUnitFlow(timeUnit: TimeUnit, timeZone: TimeZone = TimeZone.getDefault()): Flow<Long> {
    // Checked outside the flow builder so an unsupported unit throws at the call, not on
    // collection.
    validateTimeUnit(timeUnit)
    return flow {
        while (true) {
            emit(DateUtils.currentTimeMillis())
            awaitNextTimeUnit(timeUnit, timeZone)
        }
    }
}

/**
 * Suspending until the next [timeUnit] has started.
 */
@JvmOverloads
suspend fun awaitNextTimeUnit(timeUnit: TimeUnit, timeZone: TimeZone = TimeZone.getDefault()): Long {
    validateTimeUnit(timeUnit)
    val now = DateUtils.currentTimeMillis()
    delay(getMillisUntilNextTimeUnit(timeUnit, now, timeZone))
    // Reads the clock again because delay can resume later than the boundary.
    return DateUtils.currentTimeMillis()
}

/**
 * @throws IllegalArgumentException when the param [timeUnit] is not one of the units listed in a when clause below
 */
private fun validateTimeUnit(timeUnit: TimeUnit) {
    when (timeUnit) {
        TimeUnit.SECONDS,
        TimeUnit.MINUTES,
        TimeUnit.HOURS,
        TimeUnit.DAYS -> Unit
        else -> throw IllegalArgumentException("The time unit $timeUnit is not supported")
    }
}

/**
 * Works for TimeUnit.SECONDS (down to second), TimeUnit.MINUTES (down to minute), TimeUnit.HOURS (down to hour),
 * and TimeUnit.DAYS (down to day)
 *
 * @return The number of milliseconds from [now] to the next Second/Minute/Hour/Day
 * @throws IllegalArgumentException when the time unit is not SECONDS/MINUTES/HOURS/DAYS
 */
private fun getMillisUntilNextTimeUnit(timeUnit: TimeUnit, now: Long, timeZone: TimeZone): Long {
    // Boundaries are taken in timeZone, so DAYS waits for local midnight of that zone.
    val calendar = Calendar.getInstance(timeZone).apply {
        this.timeInMillis = now
        // Dropping milliseconds makes the target an exact boundary: at 12:00:05.300 the SECONDS
        // target is 12:00:06.000, so 700 ms is returned.
        this.set(Calendar.MILLISECOND, 0)
    }

    when (timeUnit) {
        TimeUnit.SECONDS -> {
            // Move forward to the next second
            calendar.add(Calendar.SECOND, 1)
        }
        TimeUnit.MINUTES -> {
            calendar.set(Calendar.SECOND, 0)
            // Move forward to the next minute
            calendar.add(Calendar.MINUTE, 1)
        }
        TimeUnit.HOURS -> {
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            // Move forward to the next hour
            calendar.add(Calendar.HOUR_OF_DAY, 1)
        }
        TimeUnit.DAYS -> {
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            // Move forward to the next day
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        else -> throw IllegalArgumentException("Unsupported time unit $timeUnit")
    }

    // Always positive: when now already sits on a boundary, a whole unit is returned, e.g. 1000 ms
    // for SECONDS.
    return calendar.timeInMillis - now
}
