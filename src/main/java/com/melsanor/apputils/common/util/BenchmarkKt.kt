@file:JvmName("BenchmarkKt")

package com.melsanor.apputils.common.util

/**
 * Benchmarks everything in [block] as a single task. Benchmarks are ended automatically when done.
 */
inline fun <T> Benchmark.benchmarkTask(
        taskName: String,
        block: Benchmark.() -> T
): T {
    start(taskName)
    // end runs in finally, so the task is closed even if block throws and the instance can start a
    // new task.
    return try {
        block()
    } finally {
        end()
    }
}

/**
 * String-formatting variant of [benchmarkTask].
 */
inline fun <T> Benchmark.benchmarkTask(
        format: String,
        vararg args: Any?,
        block: Benchmark.() -> T
): T {
    start(format, *args)
    return try {
        block()
    } finally {
        end()
    }
}
