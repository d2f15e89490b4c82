/*
 * Feeds a pager indicator from a classic ViewPager, tracking both scroll position and adapter
 * content. Assigning viewPager removes the page and adapter listeners and the data set observer
 * from the previous pager and adds them to the new one. It then seeds currentPosition from the new
 * pager's current item, or 0 when cleared, and rebuilds the drawables. Scrolling updates
 * currentPosition, while adapter replacement and data set changes each call recreateDrawables.
 */
package com.melsanor.apputils.appcompat.ui.pagerindicator

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A [BaseViewPagerIndicator] that works with [ViewPager].
 */
class ViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseViewPagerIndicator(context, attrs) {

    private val onPageChangeListener = PageChangeListener()
    private val onAdapterChangeListener = AdapterChangeListener()

    internal val dataSetObserver: DataSetObserver = Observer()

    var viewPager: ViewPager? = null
        set(value) {
            val previousViewPager = field
            // Returning early on the same pager keeps the listeners and the observer from being
            // registered twice.
            if (previousViewPager === value) {
                return
            }

            if (previousViewPager != null) {
                previousViewPager.removeOnPageChangeListener(onPageChangeListener)
                previousViewPager.removeOnAdapterChangeListener(onAdapterChangeListener)
                // AdapterChangeListener keeps the observer on whatever adapter the pager holds, so
                // the pager's present adapter is the one to unregister from.
                previousViewPager.adapter?.unregisterDataSetObserver(dataSetObserver)
            }

            field = value

            val currentPosition = if (value != null) {
                value.addOnPageChangeListener(onPageChangeListener)
                value.addOnAdapterChangeListener(onAdapterChangeListener)
                value.adapter?.registerDataSetObserver(dataSetObserver)
                value.currentItem.toFloat()
            } else {
                0f
            }
            this.currentPosition = currentPosition
            recreateDrawables()
        }

    override val adapterCount: Int get() {
        return viewPager?.adapter?.count ?: 0
    }

    inner class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            currentPosition = position + positionOffset
        }
    }

    inner class AdapterChangeListener : ViewPager.OnAdapterChangeListener {
        /**
         * Moves the observer to the new adapter, so later data set changes on that adapter still
         * reach this indicator.
         */
        override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
            oldAdapter?.unregisterDataSetObserver(dataSetObserver)
            newAdapter?.registerDataSetObserver(dataSetObserver)
            recreateDrawables()
        }
    }

    inner class Observer : DataSetObserver() {
        override fun onChanged() {
            super.onChanged()
            recreateDrawables()
        }

        override fun onInvalidated() {
            super.onInvalidated()
            recreateDrawables()
        }
    }
}
