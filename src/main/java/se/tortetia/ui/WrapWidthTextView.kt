/*
 * Measures once normally to get a text layout, then measures again with the width set to the
 * widest laid-out line plus the compound padding. The second pass keeps the parent's measure mode.
 */
package se.tortetia.ui

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

/**
 * A TextView that wraps the width to the contents.
 */
class WrapWidthTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (layout != null) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                    ceil(getMaxLineWidth(layout).toDouble()).toInt() + compoundPaddingLeft + compoundPaddingRight,
                    MeasureSpec.getMode(widthMeasureSpec),
                ),
                heightMeasureSpec,
            )
        }
    }

    private fun getMaxLineWidth(layout: Layout): Float {
        return (0 until layout.lineCount).map { layout.getLineWidth(it) }.maxOrNull() ?: 0f
    }
}
