package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.View.MeasureSpec
import com.melsanor.apputils.appcompat.R

@Deprecated(message = "Use AppCompatTextView which supports this out of the box")
class AdjustableFontSizeViewHelper(
    private val adjustableView: AdjustableFontSizeView
) {

    /**
     * Scratch paint, so trial sizes never alter the view's own paint.
     */
    private val testPaint: Paint = Paint()

    fun initFromAttributes(
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {
        // With null attrs, minTextSize is left unchanged.
        attrs?.also {
            adjustableView.getContext().obtainStyledAttributes(
                attrs,
                R.styleable.AdjustableFontSizeView,
                defStyleAttr, 0
            ).run {
                // getDimension already returns px, hence COMPLEX_UNIT_PX. The current minTextSize
                // is the fallback when the attribute is unset.
                adjustableView.setMinTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDimension(
                        R.styleable.AdjustableFontSizeView_minTextSize,
                        adjustableView.minTextSize
                    )
                )
                // The TypedArray must not be read after recycle().
                recycle()
            }
        }
    }

    /**
     * Adjusts the size of the text to fit the available space
     *
     * @param text The text to adjust
     * @param width The total amount of horizontal space available (including padding)
     */
    fun adjustTextSize(text: CharSequence, width: Int): Float {
        testPaint.set(adjustableView.getPaint())
        // Starts from the target size every time, so the result can grow back as well as shrink.
        testPaint.textSize = adjustableView.getTextSize()

        // Only shrink the text size if the view has assigned a width
        // The view may have not yet been measured, so we skip shrinking
        if (width > 0) {
            // Example: width 300 with compound padding 20 + 20 leaves 260 px for the text.
            val availableWidth = width - adjustableView.getCompoundPaddingLeft() - adjustableView.getCompoundPaddingRight()
            val minTextSize: Float = adjustableView.minTextSize
            // Steps down 1 px at a time, clamping the last step. Example: target 20, min 9.5 gives
            // 19, 18 … 10, 9.5. A target already at or below the minimum is returned unchanged,
            // even if it overflows.
            while (testPaint.textSize > minTextSize && testPaint.measureText(text, 0, text.length) > availableWidth) {
                // Keep going down one by one till we hit the min
                testPaint.textSize = (testPaint.textSize - 1).coerceAtLeast(minTextSize)
            }
        }

        return testPaint.textSize
    }

    /**
     * [View] interface needed to work with [AdjustableFontSizeViewHelper]
     */
    interface AdjustableFontSizeView {
        var minTextSize: Float
        /** @see [android.widget.TextView.setTextSize] */
        fun setMinTextSize(unit: Int, minTextSize: Float)
        fun getTextSize(): Float
        fun getPaint(): Paint
        fun getContext(): Context
        fun getCompoundPaddingLeft(): Int
        fun getCompoundPaddingRight(): Int
    }

    companion object {
        fun getWidthFromSpec(widthMeasureSpec: Int): Int {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)

            // MATCH_PARENT must be treated as a specific value, because at this point we
            // know actual measures.
            return if ((widthMode == MeasureSpec.AT_MOST) || (widthMode == MeasureSpec.EXACTLY)) {
                MeasureSpec.getSize(widthMeasureSpec)
            } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                // No width bound; Int.MAX_VALUE lets any text fit, so no shrinking happens.
                Int.MAX_VALUE
            } else {
                throw IllegalArgumentException("Unknown mode: $widthMeasureSpec")
            }
        }
    }

}
