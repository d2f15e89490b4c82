/*
 * Reads single entries of a Matrix's 3x3 value array: index 0 is x scale, 4 is y scale, 2 is x
 * translation and 5 is y translation.
 */
@file:JvmName("Matrices")

package com.melsanor.apputils.common.ui

import android.graphics.Matrix
import com.melsanor.apputils.common.util.threadLocal

/**
 * Each read copies all nine values into a per-thread buffer.
 */
val Matrix.scaleX: Float get() {
    getValues(tmpValues)
    return tmpValues[0]
}

val Matrix.scaleY: Float get() {
    getValues(tmpValues)
    return tmpValues[4]
}

val Matrix.translationX: Float get() {
    getValues(tmpValues)
    return tmpValues[2]
}

val Matrix.translationY: Float get() {
    getValues(tmpValues)
    return tmpValues[5]
}

// Per-thread scratch buffer for Matrix.getValues
private val tmpValues by threadLocal { FloatArray(9) }
