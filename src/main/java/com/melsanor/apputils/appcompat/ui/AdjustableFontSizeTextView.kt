package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.Px
import androidx.appcompat.widget.AppCompatTextView
import com.melsanor.apputils.common.ui.dp2px

/**
 * A [TextView] which decrements its text size until it fits in one line, down to a defined minimum
 * text size.
 *
 * Min text size can be set in layout with attribute `minTextSize`, e.g.
 * ```
 * <com.melsanor.apputils.appcompat.ui.AdjustableFontSizeTextView
 *      app:minTextSize="@dimen/minTextSize"
 *      . . . ... . .
 * ```
 *
 * For setting text size in layout instead (and having the same kind of adjustable text size in that
 * text size), use the `android:textSize` property.
 */
@Deprecated(message = "Use AppCompatTextView which supports this out of the box")
open class AdjustableFontSizeTextView : AppCompatTextView,
    AdjustableFontSizeViewHelper.AdjustableFontSizeView
{

    constructor(context: Context) : super(context) {
        // A little arbitrary...
        minTextSize = context.resources.dp2px(9f)
        // Passes through the overridden setMaxLines, which rejects anything but 1.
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
        maxLines = 1

        // Runs after the 9dp default is set, so a layout minTextSize wins. If the attribute is
        // missing, the default stays.
        helper.initFromAttributes(attrs, defStyleAttr)
    }

    // Assigned once the superclass constructor has returned, ahead of the constructor bodies that
    // use it.
    private val helper: AdjustableFontSizeViewHelper = AdjustableFontSizeViewHelper(this)

    @Px
    final override var minTextSize: Float = 0f
        set(value) {
            field = value
            recalculateTextSize()
        }

    // Evaluated after the superclass constructor, so this picks up the size the superclass
    // applied. It overwrites anything stored by setTextSize calls made during that constructor.
    private var targetTextSize: Float = super.getTextSize()

    override fun setMaxLines(maxlines: Int) {
        // The fit is computed for one line only; other values throw IllegalArgumentException.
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
        // Stores the intended size only; the helper decides the rendered size, which can be
        // smaller.
        targetTextSize = TypedValue.applyDimension(unit, size, resources.displayMetrics)
        recalculateTextSize()
    }

    /**
     * Overridden to always return the target text size, rather than the actual size.
     * The target text size is the size that you intend for the text, and isn't necessarily the
     * actual size if you have an [AdjustableFontSizeTextView] that is too small for that text size.
     */
    override fun getTextSize(): Float = targetTextSize

    /**
     * The current (since rendering can adjust the size of the text to be smaller if necessary) font size (px) being used.
     */
    val currentTextSize: Float
        get() = super.getTextSize()

    // Every call refits starting from the target size and sets the result in px.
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
        // Width is not final before the first layout; the later measure and size callbacks do the
        // fitting.
        if (isLaidOut) {
            adjustTextSize(text, width)
        }
    }

    // If measured text width needs less space, the adjusted text size could be bigger again
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Placed before super.onMeasure so the measured size reflects the fitted text.
        adjustTextSize(text, AdjustableFontSizeViewHelper.getWidthFromSpec(widthMeasureSpec))
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        adjustTextSize(text, width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Only width matters to the fit.
        if (w != oldw) {
            adjustTextSize(text, w)
        }
    }

}
