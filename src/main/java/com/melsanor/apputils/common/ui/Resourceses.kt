/*
 * Extension functions on Resources that convert dp and sp values to pixels, format resource ids
 * for logging, and read raw resources. Each pixel conversion comes in three forms: a raw float, a
 * truncated offset and a rounded size. The raw readers go through an okio buffer and close the
 * resource stream when done.
 */
package com.melsanor.apputils.common.ui

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.RawRes
import okio.Sink
import okio.buffer
import okio.source
import java.nio.charset.Charset

fun Resources.dp2px(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
fun Resources.sp2px(sp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics)

fun Resources.dp2pxOffset(dp: Float) = dimension2offset(TypedValue.COMPLEX_UNIT_DIP, dp)
fun Resources.sp2pxOffset(sp: Float) = dimension2offset(TypedValue.COMPLEX_UNIT_SP, sp)

fun Resources.dp2pxSize(dp: Float) = dimension2size(TypedValue.COMPLEX_UNIT_DIP, dp)
fun Resources.sp2pxSize(sp: Float) = dimension2size(TypedValue.COMPLEX_UNIT_SP, sp)

fun Resources.formatResourceId(id: Int): String {
	return String.format(
		"0x%s (%s)",
		Integer.toHexString(id),
		try {
			getResourceName(id)
		} catch (_: Resources.NotFoundException) {
			"Unknown resource"
		}
	)
}

fun Resources.loadResourceAsString(@RawRes resId: Int) = String(loadResourceAsBytes(resId), Charset.forName("UTF-8"))
fun Resources.loadResourceTo(@RawRes resId: Int, sink: Sink) = openRawResource(resId).source().buffer().use { it.readAll(sink) }
fun Resources.loadResourceAsBytes(@RawRes resId: Int) = openRawResource(resId).source().buffer().use { it.readByteArray() }

/**
 * Truncates toward zero, so 1.7 px becomes 1 and -1.7 px becomes -1.
 */
private fun Resources.dimension2offset(unit: Int, value: Float): Int {
	val res = TypedValue.applyDimension(unit, value, displayMetrics)
	return res.toInt()
}

private fun Resources.dimension2size(unit: Int, value: Float): Int {
	val res = TypedValue.applyDimension(unit, value, displayMetrics)
	// Rounds half away from zero: 2.5 px gives 3 and -2.5 px gives -3.
	return (when {
		res >= 0 -> res + 0.5f
		else -> res - 0.5f
	}).toInt().let {
		// A non-zero value never rounds to a size of zero
		if (it == 0) {
			// Example: 0.3 dp at density 1 is 0.3 px, which rounds to 0, so 1 is returned instead
			// and a tiny non-zero dimension stays visible.
			when {
				value == 0f -> 0
				value > 0 -> 1
				else -> -1
			}
		} else {
			it
		}
	}
}
