/*
 * Checks that repeatWhenTimeUnitChanges with maxTimes 1 collects a flow once, then once more when
 * the next second starts, giving its values twice.
 */
package com.melsanor.apputils.common.coroutines

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowsTimeTest {

    @Test
    fun repeatWhenTimeUnitChangesCollectsTheFlowAgainAtTheNextSecond() = runBlocking {
        // The timeout bounds the real wait for the next second, so a hang fails the test instead
        // of blocking it.
        val values = withTimeout(5_000) {
            flowOf("a", "b").repeatWhenTimeUnitChanges(TimeUnit.SECONDS, maxTimes = 1).toList()
        }

        assertEquals(listOf("a", "b", "a", "b"), values)
    }
}
