package com.melsanor.apputils.common.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Creates a text span which draws single digit numbers with uniform width. The assumption here being that space
 * between digits is uniform and the same for all digits. Characters are centered within the width of the widest
 * digit. The text span (as it measures according to [getSize]) should span the width of the string were it left
 * aligned if same width numbers are used.
 */
open class TabularNumbersTextSpan : ReplacementSpan() {

	/**
	 * One drawn piece: either a run of text at its natural width, or a single digit placed in a
	 * slot as wide as the widest digit.
	 */
	private class TextRange {
		var text: CharSequence = ""
		var start: Int = 0
		var end: Int = 0
		var measuredWidth: Float = 0f
		var actualWidth: Float = 0f
	}

	/**
	 * [getSize] fills these ranges and [draw] replays them, so drawing depends on getSize having
	 * run for the same text and paint.
	 */
	private val ranges = arrayListOf<TextRange>()
	/**
	 * Reused single-character buffer, so measuring the digits allocates nothing.
	 */
	private val ch = CharArray(1).apply { this[0] = '0' }

	/** Override if you only want a subset of digits to be considered */
	protected open fun Char.isTabular() = this in '0'..'9'

	/** Override if you want to change how the widest digit is calculated */
	protected open fun Paint.calculateDigitsWidth(): Float {
		var width = 0f
		for (i in 0..9) {
			ch[0] = '0' + i
			width = width.coerceAtLeast(measureText(ch, 0, 1))
		}
		return width
	}

	override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
		val width = paint.calculateDigitsWidth()
		var totalWidth = 0f

		var i = 0

		// Marks where the pending run of non-digit text begins.
		var state = start // ranges should not actually overlap start/end range
		fun addRange(
			text: CharSequence,
			start: Int,
			end: Int,
			measuredWidth: Float = paint.measureText(text, start, end),
			actualWidth: Float = measuredWidth
		): Float {
			// Empty runs, such as the gap between two adjacent digits, add no range.
			return if (start < end) {
				// Reuses range objects by index and only allocates when more ranges are needed
				// than last time.
				ranges.getOrElse(i++) { TextRange().also { ranges.add(it) } }.apply {
					this.text = text
					this.start = start
					this.end = end
					this.measuredWidth = measuredWidth
					this.actualWidth = actualWidth
					state = end
				}.actualWidth
			} else 0f
		}

		for (j in start until end) {
			if (text[j].isTabular()) {
				// Only outputting one glyph, so measure all of them
				totalWidth += addRange(text, state, j)
				// For example, with a widest digit of 12px and a '1' measuring 6px, the slot is
				// 12px wide and the glyph is drawn 3px in.
				totalWidth += addRange(text, j, j + 1, actualWidth = width)
			}
		}

		// The remaining part, which hopefully is only strings, not any more numbers
		totalWidth += addRange(text, state, end)

		// Shrink array to what we have actually used.
		if (i < ranges.size) {
			// Trimming stops [draw] from painting stale ranges left over from a longer earlier
			// measure.
			ranges.subList(i, ranges.size).clear()
		}

		if (fm != null) {
			// Grab on to the metrics anyway,
			val paintMetrics = paint.fontMetricsInt
			fm.top = paintMetrics.top
			fm.ascent = paintMetrics.ascent
			fm.descent = paintMetrics.descent
			fm.bottom = paintMetrics.bottom
		}

		// Not sure when truncation actually occurs. But this is probably our best chance of getting it right here
		// if any occurs. Rounding up should look best.
		return (totalWidth + 0.5f).toInt()
	}

	override fun draw(
		canvas: Canvas,
		text: CharSequence,
		start: Int,
		end: Int,
		x: Float,
		top: Int,
		y: Int,
		bottom: Int,
		paint: Paint,
	) {
		var currentX = x
		for (range in ranges) {
			// Half of the slot's spare width, which centres the glyph. It is zero for plain text
			// runs.
			val extra = (range.actualWidth - range.measuredWidth) / 2f // TODO: Do this when measuring?
			canvas.drawText(range.text, range.start, range.end, currentX + extra, y.toFloat(), paint)
			currentX += range.actualWidth
		}
	}
}
