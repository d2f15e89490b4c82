/*
 * Draws one indicator drawable per page in a centred row, with each drawable's size and color
 * following its distance from a possibly fractional current position. Subclasses supply itemCount
 * and currentPosition. recreateDrawables builds the drawables from drawableFactory, onLayout
 * places them through layoutDrawables, and updateDrawables sets each drawable's scale and color.
 * The diameter, selectedScale and spacing setters request a new layout, while color and
 * colorFilter update the existing drawables directly.
 */
package com.melsanor.apputils.appcompat.ui.pagerindicator

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import com.melsanor.apputils.appcompat.R
import com.melsanor.apputils.appcompat.ui.DrawableContainerView
import com.melsanor.apputils.common.ui.dp2pxSize
import com.melsanor.apputils.common.util.ArgbEvaluator
import com.melsanor.apputils.common.util.MathFunctions
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@Suppress("LeakingThis")
abstract class BasePagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.bonPagerIndicatorStyle,
    @StyleRes defStyleRes: Int = R.style.Widget_AppUtils_PagerIndicator
) : DrawableContainerView(context, attrs, defStyleAttr) {

    /**
     * The color setter caches the colors for the normal and selected state sets here, falling back
     * to the list's default color. updateDrawables blends between these two values.
     */
    private var normalColor = 0
    private var selectedColor = 0
    /**
     * The same Rect is reused for every drawable's bounds, because setting Drawable bounds copies
     * the coordinates.
     */
    private val tempRect = Rect()
    var color: ColorStateList = ColorStateList.valueOf(Color.WHITE)
        set(value) {
            field = value
            normalColor = value.getColorForState(STATE_NORMAL, value.defaultColor)
            selectedColor = value.getColorForState(STATE_SELECTED, value.defaultColor)
            updateDrawables()
            invalidate()
        }

    /**
     * `PagerIndicatorDrawableFactory` object for creating `PagerIndicatorDrawable`s.
     */
    var drawableFactory: PagerIndicatorDrawableFactory = CirclePagerIndicatorDrawableFactory
        set(value) {
            field = value
            recreateDrawables()
        }

    /**
     * The filter is applied here to existing drawables and in recreateDrawables to new ones, so it
     * survives recreating them.
     */
    var colorFilter: ColorFilter? = null
        set(value) {
            field = value
            drawables.forEach { it.colorFilter = value }
        }
    @get:Px
    var diameter = 0
        set(@Px value) {
            field = value
            requestLayout()
        }
    var selectedScale = 0f
        set(value) {
            field = value
            requestLayout()
        }
    @Px
    var spacing = 0
        set(@Px value) {
            field = value
            requestLayout()
        }

    init {
        setWillNotDraw(false)
        diameter = resources.dp2pxSize(5f)
        selectedScale = 1.8f
        // Defaults are set before the attributes are read, so spacing defaults to twice the
        // default diameter and each attribute read below falls back to these values.
        spacing = diameter * 2
        color = ColorStateList.valueOf(Color.WHITE)
        context.obtainStyledAttributes(
            attrs,
            R.styleable.BasePagerIndicator,
            defStyleAttr,
            defStyleRes
        ).let {
            val id = it.getResourceId(R.styleable.BasePagerIndicator_android_color, 0)
            // A resource id means a color or color state list resource, which is loaded through
            // AppCompatResources. Otherwise the attribute is read as a plain color, defaulting to
            // red in the layout editor and white elsewhere.
            color = if (id == 0) {
                val defaultColor = if (isInEditMode) Color.RED else Color.WHITE
                ColorStateList.valueOf(it.getColor(R.styleable.BasePagerIndicator_android_color, defaultColor))
            } else {
                AppCompatResources.getColorStateList(context, id)
            }
            diameter = it.getDimensionPixelSize(R.styleable.BasePagerIndicator_bonIndicatorDiameter, diameter)
            selectedScale = it.getFloat(R.styleable.BasePagerIndicator_bonSelectedIndicatorScale, selectedScale)
            spacing = it.getDimensionPixelOffset(R.styleable.BasePagerIndicator_bonIndicatorSpacing, spacing)
            it.recycle()
        }
    }

    protected abstract val currentPosition: Float

    protected abstract val itemCount: Int

    fun setColorFilter(@ColorInt color: Int, mode: PorterDuff.Mode) {
        colorFilter = PorterDuffColorFilter(color, mode)
    }

    /**
     * The View framework only honours a drawable's invalidation when verifyDrawable accepts that
     * drawable, so the indicator drawables are accepted here.
     */
    override fun verifyDrawable(who: Drawable): Boolean = super.verifyDrawable(who) || who in drawables

    /**
     * Call this whenever itemCount changes. The callback lets each drawable's invalidateSelf reach
     * this view, and the layout request lets measuring see the new count before onLayout positions
     * the drawables.
     */
    protected fun recreateDrawables() {
        unregisterAllDrawables()
        for (i in 0 until itemCount) {
            drawableFactory.createDrawable(i).apply {
                callback = this@BasePagerIndicator
                colorFilter = this@BasePagerIndicator.colorFilter
            }.let { registerDrawable(it, true) }
        }
        requestLayout()
    }

    /** Doesn't handle padding gravity. */
    private fun layoutDrawables() = with(drawables) {
        // Example with diameter 10, selectedScale 1.8, spacing 20, three drawables, width 200 and
        // no padding: selectedRadius is 9, originalWidth is 3*18+2*20 = 94 and freeSpace is 106.
        // The first centre is at 62 and the step is 38, giving centres 62, 100 and 138 with 53 px
        // free on each side. In RTL the first centre is 200-62 = 138 and the step is -38, so
        // drawable 0 sits on the right.
        val n = size
        val cy = (height shr 1)
        val selectedRadius = floor((diameter * selectedScale / 2f).toDouble()).toInt()
        val originalWidth = (n * selectedRadius * 2 + spacing * (n - 1))
        val contentWidth = width - paddingLeft - paddingRight
        val freeSpace = contentWidth - originalWidth

        var cx = paddingLeft + ((freeSpace + 2 * selectedRadius) / 2f).roundToInt()
        var delta = 2 * selectedRadius + spacing
        if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            delta = -delta
            cx = width - paddingRight - ((freeSpace + 2 * selectedRadius) / 2f).roundToInt()
        }
        forEach {
            // Each bounds is a square of side 2 * selectedRadius centred on (cx, cy). Every
            // drawable gets the selected size and is shrunk through its scale instead.
            tempRect.setEmpty()
            tempRect.offsetTo(cx, cy)
            tempRect.inset(-selectedRadius, -selectedRadius)
            it.bounds = tempRect
            cx += delta
        }
        updateDrawables()
    }

    protected fun updateDrawables() {
        // TODO: User specifiable interpolator
        drawables.forEachIndexed { index, it ->
            val fadeWidth = 1f
            // The value is 0 at the current position, grows with distance and is capped at 1. With
            // currentPosition 0.8, drawable 0 gets 0.8, drawable 1 gets 0.2 and drawable 3 gets 1.
            val selectedness = abs(currentPosition - index).coerceAtMost(fadeWidth)
            // Every registered drawable must be a PagerIndicatorDrawable, or this cast throws
            // ClassCastException.
            with(it as PagerIndicatorDrawable) {
                // The result is divided by selectedScale because the bounds already have the
                // selected size. With selectedScale 1.8, a lerp result of 1.8 gives scale 1 and a
                // result of 1.0 gives about 0.56.
                scale = MathFunctions.lerp(selectedScale, 1.0f, selectedness) / selectedScale
                color = ArgbEvaluator(selectedness, selectedColor, normalColor)
            }
        }
    }

    override fun getSuggestedMinimumHeight(): Int {
        // The height fits one selected indicator plus vertical padding, for example 10 * 1.8 + 0 =
        // 18 px.
        return max(
            ceil(diameter * selectedScale + paddingTop + paddingBottom).toInt(),
            super.getSuggestedMinimumHeight()
        )
    }

    override fun getSuggestedMinimumWidth(): Int {
        val hpad = paddingLeft + paddingRight
        // With no items this falls back to the View minimum. Otherwise every indicator is counted
        // at the selected size, for example 1.8 * 10 * 3 + 20 * 2 = 94 px.
        return itemCount
            .takeIf { it > 0 }
            ?.let {
                max(
                    ceil(selectedScale * diameter * it + spacing * (it - 1) + hpad).toInt(),
                    super.getSuggestedMinimumWidth()
                )
            }
            ?: super.getSuggestedMinimumWidth()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        // EXACTLY takes the given size, AT_MOST takes the smaller of the limit and the suggested
        // minimum, and UNSPECIFIED takes the suggested minimum.
        setMeasuredDimension(
            when (widthSpecMode) {
                MeasureSpec.EXACTLY -> widthSpecSize
                MeasureSpec.AT_MOST -> min(widthSpecSize, suggestedMinimumWidth)
                else -> suggestedMinimumWidth
            },
            when (heightSpecMode) {
                MeasureSpec.EXACTLY -> heightSpecSize
                MeasureSpec.AT_MOST -> min(heightSpecSize, suggestedMinimumHeight)
                else -> suggestedMinimumHeight
            }
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutDrawables()
    }

    companion object {
        private val STATE_NORMAL = intArrayOf(android.R.attr.state_enabled)
        private val STATE_SELECTED = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected)
    }
}
