package com.melsanor.apputils.common.util

import java.util.Locale
import kotlin.time.Duration.Companion.nanoseconds

/**
 * Provides functionality for benchmarking and logging runtime of pieces of code.
 *
 * Create instances by using the [Benchmark.create] companion functions.
 *
 * The mechanism for actually logging is a [Logger] instance passed on creation.
 *
 * Some samples of usage:
 *
 *     Benchmark
 *          .create("MyClass.doSomething", enableLogging)
 *          .benchmarkTask("task1") {
 *              // some code
 *              split("some step")
 *              // some more code
 *          }
 *
 * A task must be ended before another one can be started on the same instance.
 */
sealed class Benchmark {

    abstract fun start(task: String)
    abstract fun start(format: String, vararg args: Any?)

    abstract fun split(msg: String)
    abstract fun split(format: String, vararg args: Any?)

    abstract fun end()

    /**
     * Logging interface for receiving output and handling logging in an activation
     * [Benchmark] instance.
     */
    interface Logger {
        fun log(tag: String, message: String)
    }

    /**
     * [Benchmark] instance used when benchmarking is disabled. No operations will have any
     * effect.
     */
    object Mock : Benchmark() {
        /**
         * Every call is a no-op with no state checks, so calls in any order never throw.
         */
        override fun start(task: String) {}
        override fun start(format: String, vararg args: Any?) {}
        override fun split(msg: String) {}
        override fun split(format: String, vararg args: Any?) {}
        override fun end() {}
    }

    private class Real(
            val tag: String,
            val logger: Logger
    ) : Benchmark() {

        private var task: String? = null
        private var start = 0L
        private var split: Long = 0L

        override fun start(task: String) {
            // Only one task at a time. Starting again before end throws IllegalStateException.
            if (this.task != null) error("End must be called before starting again")
            this.task = task
            start = System.nanoTime()
            // The first split is measured from the task start; later splits are measured from the
            // previous split.
            split = start

            logger.log(tag, "$task: begin")
        }

        /**
         * Arguments are formatted with Locale.ROOT, so output does not depend on the device
         * locale.
         */
        override fun start(format: String, vararg args: Any?) =
                start(String.format(Locale.ROOT, format, *args))

        override fun split(msg: String) {
            if (task == null) error("Start must be called before split")
            val now = System.nanoTime()
            // Truncates to whole milliseconds, e.g. 1,999,999 ns logs as 1 ms.
            val time = (now - split).nanoseconds.inWholeMilliseconds
            // %5d right-aligns the interval in five columns. This call formats with the default
            // locale.
            logger.log(tag, String.format("%s: %5d ms, %s", task, time, msg))
            split = now
        }

        override fun split(format: String, vararg args: Any?) =
                split(String.format(Locale.ROOT, format, *args))

        override fun end() {
            if (task == null) error("Start must be called before ending")
            val time = (System.nanoTime() - start).nanoseconds.inWholeMilliseconds
            logger.log(tag, String.format("%s: end, %d ms", task, time))
            // Clearing the task lets start be called again on this instance.
            task = null
        }
    }

    companion object {

        /**
         * Create a new [Benchmark] instance with a custom [Logger].
         *
         * If [debug] is false, the returned instance will be a no-op [Mock].
         */
        @JvmStatic
        fun create(tag: String, debug: Boolean, logger: Logger): Benchmark = when {
            // When debug is false, the shared Mock singleton is returned.
            debug -> Real(tag, logger)
            else -> Mock
        }
    }
}
