package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.Px
import androidx.appcompat.widget.AppCompatButton
import com.melsanor.apputils.common.ui.dp2px

/**
 * A [Button] which decrements its text size until it fits in one line, down to a defined minimum
 * text size.
 *
 * Min text size can be set in layout with attribute `minTextSize`, e.g.
 * ```
 * <com.melsanor.apputils.appcompat.ui.AdjustableFontSizeButton
 *      app:minTextSize="@dimen/minTextSize"
 *      . . . ... . .
 * ```
 *
 * For setting text size in layout instead (and having the same kind of adjustable text size in that
 * text size), use the `android:textSize` property.
 */
@Deprecated(message = "Use AppCompatTextView which supports this out of the box")
open class AdjustableFontSizeButton : AppCompatButton,
    AdjustableFontSizeViewHelper.AdjustableFontSizeView
{

    constructor(context: Context) : super(context) {
        // A little arbitrary...
        minTextSize = context.resources.dp2px(9f)
        // Property initializers run after the superclass constructor and reset targetTextSize to
        // 0, so it is read back from the superclass here.
        targetTextSize = super.getTextSize()
        // Goes through the overridden setMaxLines, which accepts only 1.
        maxLines = 1
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int = 0,
    ) : super(context, attrs, defStyleAttr) {
        // A little arbitrary...
        minTextSize = context.resources.dp2px(9f)
        targetTextSize = super.getTextSize()
        maxLines = 1

        // Runs after the defaults above, so an XML minTextSize replaces the 9dp default. Without
        // the attribute, the current value is kept.
        helper.initFromAttributes(attrs, defStyleAttr)
    }

    // Set after the superclass constructor returns but before either constructor body, so the
    // bodies can already use it.
    private val helper: AdjustableFontSizeViewHelper = AdjustableFontSizeViewHelper(this)

    @Px
    final override var minTextSize: Float = 1f
        set(value) {
            field = value
            recalculateTextSize()
        }

    private var targetTextSize: Float = 0f

    override fun setMaxLines(maxlines: Int) {
        // Fitting is measured on a single line; any other value throws IllegalArgumentException.
        require(maxlines == 1) { "AdjustableFontSizeTextView must have max lines == 1" }
        super.setMaxLines(maxlines)
    }

    override fun setMinTextSize(unit: Int, minTextSize: Float) {
        this.minTextSize =
            TypedValue.applyDimension(unit, minTextSize, resources.displayMetrics)
        recalculateTextSize()
    }

    /**
     * Avoids using [TextView.setTextSize] to avoid affecting AdjustableFontSizeTextView.
     * If using [TextView.setTextSize] we would get weird behavior, such as when changing font size
     * via TextView's set methods the font size we supply will not be honoured all the time.
     * @see TextView.setTextSize
     */
    override fun setTextSize(unit: Int, size: Float) {
        // Only the requested size is stored. The rendered size comes from the helper and may be
        // smaller.
        targetTextSize = TypedValue.applyDimension(unit, size, resources.displayMetrics)
        recalculateTextSize()
    }

    /**
     * Overridden to always return the target text size, rather than the actual size.
     * The target text size is the size that you intend for the text, and isn't necessarily the
     * actual size if you have an [AdjustableFontSizeButton] that is too small for that text size.
     */
    override fun getTextSize(): Float = targetTextSize

    /**
     * The current (since rendering can adjust the size of the text to be smaller if necessary) font size (px) being used.
     */
    val currentTextSize: Float
        get() = super.getTextSize()

    // The helper starts from getTextSize(), which is the target, so each call refits from scratch.
    // The result is applied in px.
    private fun adjustTextSize(text: CharSequence, width: Int) {
        // The helper is still null while the superclass constructor runs
        helper?.also { helper ->
            super.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                helper.adjustTextSize(text, width)
            )
        }
    }

    private fun recalculateTextSize() {
        // Before the first layout the width is not final; onMeasure and onSizeChanged fit the text
        // once it is.
        if (isLaidOut) {
            adjustTextSize(text, width)
        }
    }

    // If measured text width needs less space, the adjusted text size could be bigger again
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Must run before super.onMeasure so measurement uses the fitted size.
        adjustTextSize(text, AdjustableFontSizeViewHelper.getWidthFromSpec(widthMeasureSpec))
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        adjustTextSize(text, width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A change in height only leaves the fit unchanged.
        if (w != oldw) {
            adjustTextSize(text, w)
        }
    }

}
