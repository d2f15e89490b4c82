/*
 * Drives a pager indicator from a horizontal RecyclerView that uses a LinearLayoutManager.
 * Assigning recyclerView attaches a scroll listener and an adapter data observer. Scrolling calls
 * updateDrawables, while each adapter notification and each attach or detach calls
 * recreateDrawables. currentPosition turns the first visible item's left edge into a fractional
 * page index, and itemCount reads the adapter's count. The adapter is captured when the view is
 * attached, and both getters throw if the recycler view's adapter has since been replaced.
 */
package com.melsanor.apputils.appcompat.ui.pagerindicator

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * An implementation of [BasePagerIndicator] compatible with [RecyclerView].
 *
 * It must have a [LinearLayoutManager] set, and that manager must be horizontal.
 */
class RecyclerViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BasePagerIndicator(context, attrs) {

    private val onPageChangeListener = ScrollListener()

    /**
     * Registered on the adapter captured at attach time, and unregistered from that same adapter
     * on detach.
     */
    internal val dataSetObserver: RecyclerView.AdapterDataObserver = Observer()

    /**
     * Adapter held by the recycler view when it was assigned; checkSameAdapter compares the live
     * adapter against it by identity.
     */
    private var adapter: RecyclerView.Adapter<*>? = null

    var recyclerView: RecyclerView? = null
        set(value) {
            val previousRecyclerView = field
            // A new recycler view can only be attached after the previous one has been cleared.
            check(previousRecyclerView == null || value == null || previousRecyclerView === value)
            // Reassigning the same view returns here, so the listener and observer are never added
            // twice.
            if (previousRecyclerView === value) {
                return
            }

            if (previousRecyclerView != null) {
                previousRecyclerView.removeOnScrollListener(onPageChangeListener)
                // Uses the stored adapter rather than the view's current one, because the stored
                // adapter is the one the observer was registered on.
                adapter?.unregisterAdapterDataObserver(dataSetObserver)
                adapter = null
            }

            field = value

            if (value != null) {
                value.addOnScrollListener(onPageChangeListener)
                adapter = value.adapter
                value.adapter?.registerAdapterDataObserver(dataSetObserver)
            }
            recreateDrawables()
        }

    /**
     * Returns the placeholder 0.8 in the layout preview, and 0 when no view is attached or no item
     * is laid out.
     */
    override val currentPosition: Float get() {
        if (isInEditMode) return 0.8f
        checkSameAdapter()
        val recyclerView = this.recyclerView ?: return 0f
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: throw IllegalArgumentException("The recycler view must have a LinearLayoutManager")

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return 0f

        val view = layoutManager.findViewByPosition(firstVisibleItemPosition) ?: return 0f

        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
        val margin = layoutParams?.marginStart ?: 0
        val recyclerPadding = recyclerView.paddingStart

        // Distance of the item's outer edge (left minus start margin) from the padded content
        // start. Example: position 3, left -50, margin 10, padding 20 and width 200 give offsetX
        // -80, offset 0.4 and a result of 3.4.
        val offsetX = (view.left - margin) - recyclerPadding
        val offset = -offsetX * 1f / view.width
        return firstVisibleItemPosition + offset
    }

    override val itemCount: Int get() {
        // The layout preview shows five items.
        if (isInEditMode) return 5
        checkSameAdapter()
        return recyclerView?.adapter?.itemCount ?: 0
    }

    private fun checkSameAdapter() {
        val curAdapter = recyclerView?.adapter
        check(curAdapter === adapter) { "Adapter swapping is not supported" }
    }

    /**
     * Scrolling refreshes the existing drawables without recreating them.
     */
    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateDrawables()
        }
    }

    /**
     * Each adapter notification, whatever its range or payload, triggers a full recreateDrawables
     * call.
     */
    inner class Observer : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            recreateDrawables()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            recreateDrawables()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            recreateDrawables()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            recreateDrawables()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            recreateDrawables()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            recreateDrawables()
        }
    }
}
