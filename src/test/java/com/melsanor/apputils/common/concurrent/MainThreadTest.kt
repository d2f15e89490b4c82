/*
 * Checks the main-thread helpers' ordering. runOnMain runs at once on the main thread but posts
 * when called from a worker, deferOnMain posts even from the main thread, and delayOnMain posts
 * with a delay. ensureMainThread and ensureNotMainThread throw WrongThreadError from the wrong
 * thread.
 */
package com.melsanor.apputils.common.concurrent

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainThreadTest {

    @Test
    fun mainThreadWorkRunsInOrderAndWrongThreadsAreRefused() {
        val ran = mutableListOf<String>()
        var offMainError: Throwable? = null
        // The worker is joined before the main-thread calls, so its post sits in the queue ahead
        // of the deferred one.
        thread {
            runOnMain { ran += "posted from a worker" }
            offMainError = runCatching { ensureMainThread() }.exceptionOrNull()
        }.join()

        delayOnMain(100) { ran += "delayed" }
        deferOnMain { ran += "deferred" }
        runOnMain { ran += "inline" }
        ensureMainThread()
        assertEquals(listOf("inline"), ran)

        shadowOf(Looper.getMainLooper()).idle()
        // Idling without advancing time runs queued posts in order but leaves the 100 ms delayed
        // block waiting.
        assertEquals(listOf("inline", "posted from a worker", "deferred"), ran)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("inline", "posted from a worker", "deferred", "delayed"), ran)

        // The worker's error is kept and asserted here, since an assertion thrown on the worker
        // thread would not reach JUnit.
        assertTrue(offMainError is WrongThreadError)
        assertTrue(runCatching { ensureNotMainThread() }.exceptionOrNull() is WrongThreadError)
    }
}
