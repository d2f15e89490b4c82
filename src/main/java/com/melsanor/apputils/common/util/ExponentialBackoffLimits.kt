package com.melsanor.apputils.common.util

/**
 * This will be set to the values used internally to compute the delay
 */
data class ExponentialBackoffLimits(
    // The lower limit of the random delay
    var lower: Long = 0L,
    // The upper limit of the random delay
    var upper: Long = 0L,
)
