package com.melsanor.apputils.common.util

import timber.log.Timber

/**
 * A [Benchmark.Logger] that logs through Timber.
 */
object TimberLogger : Benchmark.Logger {
    override fun log(tag: String, message: String) {
        Timber.tag(tag).d("%s", message)
    }
}
