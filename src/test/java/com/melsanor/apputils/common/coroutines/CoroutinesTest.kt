/*
 * Tests the coroutine retry helpers withRetry and Flow.retry with their backoff functions, the
 * exponential backoff bounds calculation, and input checks. Also covers the flow operators
 * combineLatest, plus, andThen, repeat, repeatDelayed and timeUnitFlow, and the executor view of a
 * dispatcher. Everything runs in runBlocking with real, short delays.
 */
package com.melsanor.apputils.common.coroutines

import com.melsanor.apputils.common.util.ExponentialBackoffLimits
import com.melsanor.apputils.common.util.exponentialBackoffDelayForAttempt
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutinesTest {

    @Test
    fun failingWorkIsRetriedWithBackoffUntilItSucceeds() = runBlocking<Unit> {
        val backoffs = mutableListOf<Int>()
        // Attempts count from 0. Attempts 0 and 1 throw, so the backoff is called once per failure
        // with 1 and 2 before attempt 2 returns.
        val result = withRetry(count = 3, backoff = { attempt, e -> backoffs += attempt; fixedBackoff(1)(attempt, e) }) { attempt ->
            if (attempt < 2) throw IOException("attempt $attempt") else "done after $attempt"
        }
        assertEquals("done after 2", result)
        assertEquals(listOf(1, 2), backoffs)

        var collections = 0
        // The flow throws on its first two collections and emits the collection count on the
        // third, so retry re-collects it and only 3 comes out.
        val values = flow { if (++collections < 3) throw IOException() else emit(collections) }
            .retry(count = 5, backoff = exponentialBackoff(1)).toList()
        assertEquals(listOf(3), values)
    }

    @Test
    fun retryingStopsAtItsLimitsAndKeepsTheEarlierErrors() = runBlocking<Unit> {
        // With count 2 there are three attempts, 0 to 2. The last error is thrown, and each
        // earlier error hangs as the single suppressed error of the one after it.
        val error = runCatching { withRetry(count = 2) { attempt -> throw IOException("$attempt") } }.exceptionOrNull()!!
        assertEquals("2", error.message)
        assertEquals("1", error.suppressed.single().message)
        assertEquals("0", error.suppressed.single().suppressed.single().message)

        var tries = 0
        // checkedExceptions does not accept IllegalStateException, so the block runs once and is
        // not retried.
        runCatching { withRetry(shouldRetry = checkedExceptions) { tries++; throw IllegalStateException() } }
        assertEquals(1, tries)
        // An exception thrown by the downstream collector is not retried: backoff is never called,
        // so tries stays 1.
        val downstream = runCatching {
            flowOf(1).retry(backoff = { _, _ -> tries++ }).collect { throw IOException("downstream") }
        }.exceptionOrNull()
        assertEquals("downstream", downstream?.message)
        assertEquals(1, tries)

        // exponentialBackoffDelayForAttempt writes its bounds into the limits object; for base
        // 1000, attempt 3, 0.5 and 2.0 they must be 2000 and 6000.
        val limits = ExponentialBackoffLimits()
        exponentialBackoffDelayForAttempt(1000, 3, 0.5, 2.0, limits)
        assertEquals(2000L to 6000L, limits.lower to limits.upper)
        // Negative delays and negative retry counts are refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { fixedBackoff(-1) }
        assertThrows(IllegalArgumentException::class.java) { runBlocking { withRetry(count = -1) { } } }
    }

    @Test
    fun flowOperatorsCombineChainAndRepeat() = runBlocking<Unit> {
        val a = MutableStateFlow(1)
        // combineLatest passes the latest values as a list, here 1 and 10, so the sum is 11.
        // take(1) is needed because the state flow never completes.
        val combined = combineLatest(a, flowOf(10)) { it.sum() }
        assertEquals(listOf(11), combined.take(1).toList())
        assertEquals(listOf(1, 2, 3), (flowOf(1) + flowOf(2)).andThen { flowOf(3) }.toList())
        val repeats = mutableListOf<Int>()
        // repeat(2) collects the flow three times in all and calls the callback once per repeat
        // with its index, 0 and then 1.
        assertEquals(listOf(1, 1, 1), flowOf(1).repeat(2) { repeats += it }.toList())
        assertEquals(listOf(0, 1), repeats)
        // times = 1 gives one extra collection after the delay, so 1 appears twice.
        assertEquals(listOf(1, 1), flowOf(1).repeatDelayed(1, TimeUnit.MILLISECONDS, times = 1).toList())
        // timeUnitFlow refuses MILLISECONDS with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { timeUnitFlow(TimeUnit.MILLISECONDS) }

        // The dispatcher's executor view runs submitted tasks and terminates after shutdown.
        val executor = Dispatchers.Default.asExecutorService()
        val ran = executor.submit<String> { "ran" }.get()
        executor.shutdown()
        assertEquals("ran", ran)
        assertTrue(executor.awaitTermination(1, TimeUnit.SECONDS))
    }
}
