package com.melsanor.apputils.recyclerview

import android.view.View

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snap helper that allows the layout to snap to either the start, center, or
 * end of the content.
 *
 * Difference between this and [androidx.recyclerview.widget.LinearSnapHelper]
 * is that when using this, when sliding over adapters which does not have a
 * bigger width than the parent, the first element will be snapped to the
 * center or final element, instead to the start.
 *
 */
class ContentEndSnapHelper : LinearSnapHelper() {

    /**
     * Built once, on first access, from the layoutManager set at that moment, and kept after that.
     * Every override assigns layoutManager before any helper is read.
     */
    private val verticalHelper: OrientationHelper
             by lazy(LazyThreadSafetyMode.NONE) {
        OrientationHelper.createVerticalHelper(layoutManager)
    }
    private val horizontalHelper: OrientationHelper
             by lazy(LazyThreadSafetyMode.NONE) {
        OrientationHelper.createHorizontalHelper(layoutManager)
    }

    /**
     * Reading this before either override has run throws UninitializedPropertyAccessException.
     */
    internal lateinit var layoutManager: RecyclerView.LayoutManager

    @Suppress("ReturnCount")
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        this.layoutManager = layoutManager
        // Horizontal scrolling takes precedence. A layout that scrolls in neither direction gets a
        // zero offset.
        return if (layoutManager.canScrollHorizontally()) {
            intArrayOf(distanceToSnapPoint(layoutManager, targetView, horizontalHelper), 0)
        } else if (layoutManager.canScrollVertically()) {
            intArrayOf(0, distanceToSnapPoint(layoutManager, targetView, verticalHelper))
        } else {
            intArrayOf(0, 0)
        }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        this.layoutManager = layoutManager
        return if (layoutManager.canScrollHorizontally()) {
            findNearestSnapDistanceView(layoutManager, horizontalHelper)
        } else if (layoutManager.canScrollVertically()) {
            findNearestSnapDistanceView(layoutManager, verticalHelper)
        } else {
            null
        }
    }

    private fun findNearestSnapDistanceView(
        layoutManager: RecyclerView.LayoutManager,
        orientationHelper: OrientationHelper
    ): View? {
        /*
         * This is very similar to LinearSnapHelper in it's findSnapView() method.
         * However LinearSnapHelper always chooses the view which has start is the closest to the center,
         * regardless of bounds. This means if the first and the last views in the dataset are smaller than
         * the RecyclerView size, without these functions overriden, we would never be able to select them.
         * This is why we take into account the left and bottom bounds, meaning when an item is not big enough
         * to cover the whole RecyclerView, findSnap** helpers will return it if it has the closest center or start.
         * (depending on the type of helper).
         */
        val itemCount = layoutManager.childCount
        // With zero or one attached child there is nothing to choose between, so no snap view is
        // returned.
        if (itemCount <= 1) {
            return null
        }

        val centerView = findCenterView(layoutManager, orientationHelper)
        val centerDistance = distanceToViewCenter(layoutManager, centerView, orientationHelper)
        val firstView = getFirstView(layoutManager)
        val lastView = getLastView(layoutManager)
        // Position 0 or the last position may not be laid out. Int.MAX_VALUE keeps a missing view
        // from winning the comparison.
        val firstDistance = if (firstView != null)
            distanceToFirstViewStart(firstView, orientationHelper)
        else Int.MAX_VALUE
        val lastDistance = if (lastView != null)
            distanceToLastViewEnd(layoutManager, lastView, orientationHelper)
        else Int.MAX_VALUE
        val absCenter = Math.abs(centerDistance)
        val absFirst = Math.abs(firstDistance)
        val absLast = Math.abs(lastDistance)

        // The center view wins ties, and the first view beats the last view on ties.
        return if (absCenter <= absFirst && absCenter <= absLast) {
            centerView
        } else if (firstView != null && absFirst <= absCenter && absFirst <= absLast) {
            firstView
        } else if (lastView != null && absLast <= absCenter && absLast <= absFirst) {
            lastView
        } else {
            centerView
        }
    }

    private fun getFirstView(layoutManager: RecyclerView.LayoutManager): View? {
        return layoutManager.findViewByPosition(0)
    }

    private fun getLastView(layoutManager: RecyclerView.LayoutManager): View? {
        return layoutManager.findViewByPosition(layoutManager.itemCount - 1)
    }

    private fun distanceToSnapPoint(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
        orientationHelper: OrientationHelper
    ): Int {
        return when (targetView) {
            // The first view is checked before the last, so a single-item list snaps to its start.
            getFirstView(layoutManager) -> distanceToFirstViewStart(targetView, orientationHelper)
            getLastView(layoutManager) -> distanceToLastViewEnd(layoutManager, targetView, orientationHelper)
            else -> distanceToViewCenter(layoutManager, targetView, orientationHelper)
        }
    }

    private fun distanceToViewCenter(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View?,
        orientationHelper: OrientationHelper
    ): Int {
        // Example: start 350, size 300, container center 500 gives 350 + 150 - 500 = 0, so the
        // view is already centered. A negative value means it lies before the center.
        return (orientationHelper.getDecoratedStart(targetView)
                + orientationHelper.getDecoratedMeasurement(targetView) / 2
                - getContainerCenterPosition(layoutManager, orientationHelper))
    }

    private fun distanceToFirstViewStart(
        firstView: View,
        orientationHelper: OrientationHelper
    ): Int {
        // Zero means the first view's start lines up with the padded start of the container.
        return orientationHelper.getDecoratedStart(firstView) - orientationHelper.startAfterPadding
    }

    private fun distanceToLastViewEnd(
        layoutManager: RecyclerView.LayoutManager,
        lastView: View,
        orientationHelper: OrientationHelper
    ): Int {
        // Example: start 800, size 300, padded start 0 and total space 1000 give 1100 - 1000 =
        // 100, so scrolling forward by 100 aligns the end.
        return (orientationHelper.getDecoratedStart(lastView)
                + orientationHelper.getDecoratedMeasurement(lastView) - (if (layoutManager.clipToPadding)
            orientationHelper.startAfterPadding + orientationHelper.totalSpace
        else
            orientationHelper.endAfterPadding))
    }

    private fun getContainerCenterPosition(
        layoutManager: RecyclerView.LayoutManager,
        orientationHelper: OrientationHelper
    ): Int {
        // With clipToPadding the center lies inside the padded area. Without it, the center is
        // half of the helper's end.
        return if (layoutManager.clipToPadding) {
            orientationHelper.startAfterPadding + orientationHelper.totalSpace / 2
        } else {
            orientationHelper.end / 2
        }
    }

    @Suppress("NestedBlockDepth")
    private fun findCenterView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }

        var closestView: View? = null
        val center = getContainerCenterPosition(layoutManager, helper)

        var absClosest = Integer.MAX_VALUE

        val children = layoutManager.children
        val itr = children.iterator()
        // A single child is returned without measuring it.
        if (itr.hasNext()) {
            closestView = itr.next()
            if (itr.hasNext()) { // Compare distances to the container center
                var currentView = closestView
                var absDistance = Math.abs(
                    helper.getDecoratedStart(currentView) +
                        helper.getDecoratedMeasurement(currentView) / 2 - center
                )
                // We need to update absClosest for further comparison
                absClosest = absDistance

                while (itr.hasNext()) {
                    currentView = itr.next()
                    absDistance = Math.abs(
                        (helper.getDecoratedStart(currentView) +
                            (helper.getDecoratedMeasurement(currentView) / 2)) - center
                    )

                    // The strict comparison keeps the earlier child when two distances are equal.
                    if (absClosest > absDistance) {
                        closestView = currentView
                        absClosest = absDistance
                    }
                }
            }
        }

        return closestView
    }
}
