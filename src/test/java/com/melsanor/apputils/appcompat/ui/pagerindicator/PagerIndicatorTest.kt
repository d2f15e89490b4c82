/*
 * Tests the pager indicators for ViewPager2, ViewPager and a horizontal RecyclerView. Each test
 * shows a pager 300 px tall above its indicator, attaches the indicator, and idles the main looper
 * so layout and callbacks have run. The dot drawables are then checked: the current page's dot has
 * full scale and the selected color, and every other dot is gray.
 */
package com.melsanor.apputils.appcompat.ui.pagerindicator

import android.app.Activity
import android.app.Application
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagerIndicatorTest {

    /**
     * JUnit creates a new test-class instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * ColorStateList takes the first matching entry, so selected dots are red and all others fall
     * through to gray.
     */
    private val colors = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
        intArrayOf(Color.RED, Color.GRAY),
    )

    /**
     * count is mutable, and every page fills the pager.
     */
    private class Pages(var count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = count
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT) }) {}
    }

    /**
     * The colors are set after the indicator is added. The looper idle then runs the first layout.
     */
    private fun show(pager: View, indicator: BasePagerIndicator) {
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(pager, MATCH_PARENT, 300)
            addView(indicator)
        })
        indicator.color = colors
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each indicator drawable is cast to PagerIndicatorDrawable so its scale and color can be
     * read.
     */
    private val BasePagerIndicator.dots get() = drawables.map { it as PagerIndicatorDrawable }

    @Test
    fun viewPager2IndicatorShowsOneDotPerPageAndFollowsTheCurrentPage() {
        val pager = ViewPager2(activity).apply { adapter = Pages(3) }
        val indicator = ViewPager2Indicator(activity)
        show(pager, indicator)
        // The indicator is attached after layout, so it has to pick up the pager's current page,
        // 0, from the pager.
        indicator.viewPager = pager
        shadowOf(Looper.getMainLooper()).idle()

        // Only the current page's dot is at scale 1.
        assertEquals(listOf(true, false, false), indicator.dots.map { it.scale == 1f })
        assertEquals(listOf(Color.RED, Color.GRAY, Color.GRAY), indicator.dots.map { it.color })

        // Jumping straight to page 2, without smooth scrolling, moves both the red color and the
        // full scale to the last dot.
        pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(Color.GRAY, Color.GRAY, Color.RED), indicator.dots.map { it.color })
        assertEquals(listOf(false, false, true), indicator.dots.map { it.scale == 1f })
    }

    @Test
    fun viewPagerAndRecyclerViewIndicatorsFollowTheirPagesAndAdapters() {
        // The views serve as their own keys, and pages can be changed later to resize the adapter.
        val adapter = object : PagerAdapter() {
            var pages = 2
            override fun getCount() = pages
            override fun isViewFromObject(view: View, any: Any) = view === any
            override fun instantiateItem(container: ViewGroup, position: Int) = View(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        val viewPager = ViewPager(activity).apply { this.adapter = adapter }
        val viewPagerIndicator = ViewPagerIndicator(activity)
        show(viewPager, viewPagerIndicator)
        viewPagerIndicator.viewPager = viewPager
        // After the count changes and the adapter is notified, the indicator must show four dots
        // instead of two.
        adapter.pages = 4
        adapter.notifyDataSetChanged()
        viewPager.setCurrentItem(3, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Color.GRAY, Color.GRAY, Color.GRAY, Color.RED), viewPagerIndicator.dots.map { it.color })

        val recyclerView = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = Pages(3)
        }
        val recyclerIndicator = RecyclerViewPagerIndicator(activity)
        show(recyclerView, recyclerIndicator)
        recyclerIndicator.recyclerView = recyclerView
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolling half a page leaves the list between pages 0 and 1. Those two dots end up with
        // equal scale, and the third dot stays gray.
        recyclerView.scrollBy(recyclerView.width / 2, 0)
        val dots = recyclerIndicator.dots
        assertEquals(3, dots.size)
        assertEquals(dots[0].scale, dots[1].scale)
        assertEquals(Color.GRAY, dots[2].color)
    }
}
