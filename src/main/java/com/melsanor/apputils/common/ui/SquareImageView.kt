/*
 * Measures an ImageView as a square where the parent's measure specs allow it. Each pairing of
 * width and height modes picks a size: an EXACTLY side keeps its size, an UNSPECIFIED side copies
 * the other side, and an AT_MOST side facing a bounded side takes the smaller of the two. Two
 * EXACTLY sides stay as given, even if unequal.
 */
package com.melsanor.apputils.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class SquareImageView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

	/**
	 * Measures the view as a square where the measure specs allow it.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		var width = MeasureSpec.getSize(widthMeasureSpec)
		val widthMode = MeasureSpec.getMode(widthMeasureSpec)

		var height = MeasureSpec.getSize(heightMeasureSpec)
		val heightMode = MeasureSpec.getMode(heightMeasureSpec)

		when (widthMode) {
			MeasureSpec.AT_MOST -> when (heightMode) {
				MeasureSpec.AT_MOST -> {
					// Example: AT_MOST 300 wide and AT_MOST 200 high gives a 200 by 200 square.
					width = Math.min(width, height)
					height = width
				}
				MeasureSpec.UNSPECIFIED -> {
					height = width
				}
				MeasureSpec.EXACTLY -> {
					width = Math.min(width, height)
				}
				else -> {
					throw java.lang.IllegalArgumentException("Unknown mode $heightMode")
				}
			}
			MeasureSpec.UNSPECIFIED -> when (heightMode) {
				MeasureSpec.AT_MOST -> {
					width = height
				}
				MeasureSpec.UNSPECIFIED -> {
					// With no bound on either side, the drawable decides: a 40 by 60 drawable
					// gives 60 by 60, and no drawable gives 0 by 0. coerceAtLeast turns the -1
					// that reports no intrinsic size into 0.
					width = drawable?.let { Math.max(it.intrinsicWidth, it.intrinsicHeight).coerceAtLeast(0) } ?: 0
					height = width
				}
				MeasureSpec.EXACTLY -> {
					width = height
				}
				else -> {
					throw java.lang.IllegalArgumentException("Unknown mode $heightMode")
				}
			}
			MeasureSpec.EXACTLY -> when (heightMode) {
				MeasureSpec.AT_MOST -> {
					height = Math.min(width, height)
				}
				MeasureSpec.UNSPECIFIED -> {
					height = width
				}
				MeasureSpec.EXACTLY -> {
					// ignore, both dimensions are given
				}
				else -> {
					throw java.lang.IllegalArgumentException("Unknown mode $heightMode")
				}
			}
			else -> {
				throw java.lang.IllegalArgumentException("Unknown mode $widthMode")
			}
		}

		setMeasuredDimension(width, height)
	}
}
