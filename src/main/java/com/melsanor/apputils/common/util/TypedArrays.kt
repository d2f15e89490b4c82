/*
 * Adds TypedArray getters that return null when an index has no value, checking hasValue before
 * reading, so the 0 or false default handed to each getter is never what an absent index yields;
 * contains lets callers write index in array.
 */
package com.melsanor.apputils.common.util

import android.content.res.TypedArray

fun TypedArray.getBooleanOrNull(index: Int): Boolean? =
	if (hasValue(index)) getBoolean(index, false) else null

fun TypedArray.getColorOrNull(index: Int): Int? =
	if (hasValue(index)) getColor(index, 0) else null

fun TypedArray.getDimensionOrNull(index: Int): Float? =
	if (hasValue(index)) getDimension(index, 0f) else null

fun TypedArray.getDimensionPixelOffsetOrNull(index: Int): Int? =
	if (hasValue(index)) getDimensionPixelOffset(index, 0) else null

fun TypedArray.getDimensionPixelSizeOrNull(index: Int): Int? =
	if (hasValue(index)) getDimensionPixelSize(index, 0) else null

fun TypedArray.getFloatOrNull(index: Int): Float? =
	if (hasValue(index)) getFloat(index, 0f) else null

fun TypedArray.getIntOrNull(index: Int): Int? =
	if (hasValue(index)) getInt(index, 0) else null

fun TypedArray.getIntegerOrNull(index: Int): Int? =
	if (hasValue(index)) getInteger(index, 0) else null

fun TypedArray.getResourceIdOrNull(index: Int): Int? =
	if (hasValue(index)) getResourceId(index, 0) else null

/**
 * Backs the in operator, so index in array means the same as hasValue(index).
 */
operator fun TypedArray.contains(index: Int): Boolean = hasValue(index)

@Deprecated(
	message = "Use androidx",
	replaceWith = ReplaceWith("use(block)", "androidx.core.content.res.use"),
	level = DeprecationLevel.ERROR
)
/**
 * Error-level deprecation makes calls fail to compile, pointing to the androidx use.
 */
inline fun TypedArray.use(block: (TypedArray) -> Unit) {
	block(this)
	recycle()
}
