/*
 * Feeds a pager indicator from a ViewPager2 through a page change callback that sets
 * currentPosition to the page index plus the scroll fraction. Assigning viewPager moves the
 * callback from the old pager to the new one, seeds currentPosition from the current item (or 0
 * when cleared) and rebuilds the drawables.
 */
package com.melsanor.apputils.appcompat.ui.pagerindicator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2

/**
 * A [BaseViewPagerIndicator] that works with [ViewPager2].
 */
class ViewPager2Indicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseViewPagerIndicator(context, attrs) {

    private val listener = Listener()

    var viewPager: ViewPager2? = null
        set(value) {
            val previousViewPager = field
            if (previousViewPager === value) {
                return
            }

            if (previousViewPager != null) {
                previousViewPager.unregisterOnPageChangeCallback(listener)
            }

            field = value

            if (value != null) {
                currentPosition = value.currentItem.toFloat()
                value.registerOnPageChangeCallback(listener)
            } else {
                currentPosition = 0f
            }
            recreateDrawables()
        }

    override val adapterCount: Int get() {
        return viewPager?.adapter?.itemCount ?: 0
    }

    /**
     * No adapter observer is registered here, so a change in item count is caught at draw time by
     * comparing drawables.size with itemCount.
     */
    override fun onDraw(canvas: Canvas) {
        // Make sure the drawables match the current item count before drawing them.
        if (drawables.size != itemCount) {
            recreateDrawables()
        }
        super.onDraw(canvas)
    }

    private inner class Listener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Example: position 2 with an offset of 0.25 gives 2.25.
            currentPosition = position + positionOffset
        }
    }
}
