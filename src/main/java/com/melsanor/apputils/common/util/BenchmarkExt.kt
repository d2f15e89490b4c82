package com.melsanor.apputils.common.util

/**
 * Creates a new [Benchmark] using the shared [TimberLogger] instance.
 *
 * @see [Benchmark.create]
 */
fun Benchmark.Companion.create(tag: String, debug: Boolean): Benchmark =
        create(tag, debug, TimberLogger)
