/*
 * Adapts a CoroutineDispatcher to the ExecutorService API: execute counts a task before
 * dispatching it and uncounts it once it finishes or the dispatch throws. The shutdown flag and
 * the running-task counter share one monitor, whose notifyAll wakes awaitTermination either when
 * shutdown is set with nothing running or when the count drops to zero. After shutdown, new
 * submissions are rejected, while tasks already dispatched keep running.
 */
package com.melsanor.apputils.common.coroutines

import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

internal class CoroutineDispatcherExecutorService(
        private val dispatcher: CoroutineDispatcher
) : AbstractExecutorService() {

    private var isShutdown = false
    private var runningTasks = 0
    private val lock = Object()

    override fun execute(command: Runnable) {
        // Ensures endTask runs at most once per task, whether it ran or dispatch failed
        val tracker = object : Runnable, AtomicBoolean(false) {
            override fun run() {
                try {
                    command.run()
                } finally {
                    onTaskEnded()
                }
            }

            fun onTaskEnded() {
                if (compareAndSet(false, true)) {
                    endTask()
                }
            }
        }
        // The count is raised before dispatch because the task may finish on another thread at
        // once; without this, endTask could find zero and throw.
        startTask()
        try {
            dispatcher.dispatch(EmptyCoroutineContext, tracker)
        } catch (t: Throwable) {
            tracker.onTaskEnded()
            throw t
        }
    }

    override fun isShutdown(): Boolean {
        return synchronized(lock) { isShutdown }
    }

    override fun shutdown() {
        synchronized(lock) {
            isShutdown = true
            if (runningTasks == 0) {
                lock.notifyAll()
            }
        }
    }

    override fun shutdownNow(): List<Runnable> {
        shutdown()
        // The class keeps no queue of its own, so this list is always empty and dispatched tasks
        // are not cancelled.
        return emptyList()
    }

    override fun isTerminated(): Boolean {
        return synchronized(lock) { isShutdown && runningTasks == 0 }
    }

    override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        var nanosTimeout = unit.toNanos(timeout)
        synchronized(lock) {
            while (true) {
                if (isShutdown && runningTasks == 0) {
                    return true
                } else if (nanosTimeout <= 0) {
                    return false
                } else {
                    val startTime = System.nanoTime()
                    // The wait can end early or spuriously, so the elapsed time is subtracted and
                    // the state rechecked, e.g. a 100 ms timeout woken after 30 ms leaves 70 ms.
                    TimeUnit.NANOSECONDS.timedWait(lock, nanosTimeout)
                    val elapsedTime = System.nanoTime() - startTime
                    nanosTimeout -= elapsedTime
                }
            }
        }
    }

    private fun startTask() {
        synchronized(lock) {
            if (isShutdown) {
                throw RejectedExecutionException("Executor already shutdown")
            }
            runningTasks++
        }
    }

    private fun endTask() {
        synchronized(lock) {
            if (runningTasks <= 0) {
                throw IllegalStateException("Internal inconsistency detected. Unbalanced calls between startTask and endTask")
            }
            runningTasks--
            if (runningTasks == 0) {
                lock.notifyAll()
            }
        }
    }

}
