/*
 * CoordinatorLayout behavior that expands its child view to full width with no margins when the
 * scrolled content's last visible item comes near the child's collapsed position. Otherwise the
 * child collapses to inset margins. RecyclerView and NestedScrollView siblings act as
 * dependencies, and their scroll listeners feed onDependentViewChanged, which measures screen
 * positions. When the state flips, that method animates the layout-param change with a shared
 * ChangeBounds transition. The behavior caches the child and its layout params, and it fills in
 * dp-based defaults lazily when no XML constructor ran.
 */
package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.melsanor.apputils.appcompat.R
import com.melsanor.apputils.common.concurrent.ThreadUtils
import com.melsanor.apputils.common.ui.dp2pxOffset
import com.melsanor.apputils.common.ui.requestLayoutOrPost

@Suppress("MagicNumber")
open class FloatingSnackButtonBehavior<V>() : CoordinatorLayout.Behavior<V>() where V : View, V : Expandable {

    /**
     * This fails early because ScrollListener extends a RecyclerView class and dependencies are
     * matched against RecyclerView.
     */
    init {
        // Check if RecyclerView is on the classpath
        try {
            Class.forName("androidx.recyclerview.widget.RecyclerView")
        } catch (ignored: ClassNotFoundException) {
            throw ClassNotFoundException("RecyclerView must be on the runtime classpath to use this behavior")
        }
    }

    /*region Behavior

    ---------------------------------------------------------------------------------------------*/

    internal var initialized: Boolean = false
    /**
     * This starts as true, so the first layoutDependsOn call pushes the expanded state to the
     * child.
     */
    internal var expanded: Boolean = true
    internal var child: V? = null
    var collapsedMarginBottom: Int = 0
        set(value) {
            field = value
            child?.requestLayoutOrPost()
        }
    private var collapsedMarginStart: Int = 0
        set(value) {
            field = value
            child?.requestLayoutOrPost()
        }

    var collapsedMarginEnd: Int = 0
        set(value) {
            field = value
            child?.requestLayoutOrPost()
        }
    var expandThreshold: Int = 0
    private var layoutParams: CoordinatorLayout.LayoutParams? = null
    private var _transition: Transition? = null

    /**
     * The elvis applies to the whole chain. The first call creates, stores and configures the
     * transition, and later calls return the same configured instance.
     */
    private fun getTransition(): Transition =
        _transition ?: ChangeBounds().also {
            _transition = it
        }.setDuration(100)
            .excludeTarget(RecyclerView::class.java, true)
            .excludeTarget(ListView::class.java, true)
            .excludeTarget(NestedScrollView::class.java, true)
            .addListener(object : TransitionListenerAdapter() {
                @Suppress("OVERRIDE_DEPRECATION")
                override fun onTransitionEnd(transition: Transition) {
                    super.onTransitionEnd(transition)
                    // The child's isExpanded is set only when the bounds animation finishes, which
                    // matches the last computed state.
                    child?.isExpanded = expanded
                }
            })

    private val scrollListener = ScrollListener()
    private val location = IntArray(2)

    /**
     * init sets the 16dp defaults first. The XML attributes then override them, and each missing
     * attribute falls back to that default. The duration falls back to the transition's 100 ms.
     */
    constructor(context: Context, attrs: AttributeSet) : this() {
        init(context)
        context.obtainStyledAttributes(attrs, R.styleable.FloatingSnackButtonBehavior, 0, 0).also { a ->
            collapsedMarginBottom = a.getDimensionPixelOffset(R.styleable.FloatingSnackButtonBehavior_behavior_collapsedMarginBottom, collapsedMarginBottom)
            collapsedMarginStart = a.getDimensionPixelOffset(R.styleable.FloatingSnackButtonBehavior_behavior_collapsedMarginStart, collapsedMarginStart)
            collapsedMarginEnd = a.getDimensionPixelOffset(R.styleable.FloatingSnackButtonBehavior_behavior_collapsedMarginEnd, collapsedMarginEnd)
            expandThreshold = a.getDimensionPixelOffset(R.styleable.FloatingSnackButtonBehavior_behavior_expandThreshold, expandThreshold)
            getTransition().apply {
                setDuration(a.getInt(R.styleable.FloatingSnackButtonBehavior_behavior_expandDuration, duration.toInt()).toLong())
            }
        }.recycle()
    }

    /**
     * The initialized flag makes this run at most once, whether from the XML constructor or from
     * layoutDependsOn. If params were attached before init, they get the margins now.
     */
    private fun init(context: Context) {
        if (initialized) {
            return
        }

        context.resources.also {
            collapsedMarginBottom = it.dp2pxOffset(16f)
            collapsedMarginStart = it.dp2pxOffset(16f)
            collapsedMarginEnd = it.dp2pxOffset(16f)
            expandThreshold = it.dp2pxOffset(16f)
        }
        initialized = true
        layoutParams?.let(::updateLayoutParams)
    }

    override fun onAttachedToLayoutParams(params: CoordinatorLayout.LayoutParams) {
        super.onAttachedToLayoutParams(params)
        layoutParams = params
        // Before init every margin is still 0, so params are only updated once the defaults exist.
        if (initialized) {
            updateLayoutParams(params)
        }
    }

    override fun onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams()
        layoutParams = null
    }

    @Suppress("ReturnCount")
    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        init(parent.context)
        // Rebinding happens only for a new child, and that child receives the current expanded
        // state.
        if (this.child != child) {
            this.child = child
            child.isExpanded = expanded
        }
        when (dependency) {
            is RecyclerView -> {
                // layoutDependsOn runs repeatedly, so the listener is removed before it is added
                // to avoid registering it twice.
                dependency.removeOnScrollListener(scrollListener)
                dependency.addOnScrollListener(scrollListener)
                return true
            }
            is NestedScrollView -> {
                // NestedScrollView keeps a single scroll-change listener, so this replaces any
                // other listener set there.
                dependency.setOnScrollChangeListener(scrollListener)
                return true
            }
            else -> return false
        }
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: V, dependency: View) {
        super.onDependentViewRemoved(parent, child, dependency)
        if (dependency is RecyclerView) {
            dependency.removeOnScrollListener(scrollListener)
        }
        if (dependency is NestedScrollView) {
            // The cast picks the NestedScrollView overload rather than the View one when clearing
            // the listener.
            dependency.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        }
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // Each dependency is re-evaluated on every layout. Returning false lets CoordinatorLayout
        // lay out the child itself.
        parent.getDependencies(child).forEach { dependency -> onDependentViewChanged(parent, child, dependency) }
        return false
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        if (child.isInLayout) {
            // Defer the work until the current layout pass is done.
            ThreadUtils.defer(Runnable {
                onDependentViewChanged(parent, child, dependency)
            })
            return false
        }

        parent.getLocationOnScreen(location)
        val parentBottomY = parent.getScreenBottom()
        // If no content child is found, the bottom stays at the parent's top, so the gap is large
        // and the child collapses.
        var dependencyBottomY = parentBottomY - parent.height // Intentionally start at the top, not bottom
        when (dependency) {
            is RecyclerView -> {
                // The lowest laid-out item is picked by the largest bottom, since child order need
                // not match position.
                val dependencyChildCount = dependency.childCount
                var dependencyBottommostChild: View? = null
                for (i in 0 until dependencyChildCount) {
                    val dependencyChild = dependency.getChildAt(i)
                    if (dependencyBottommostChild == null || dependencyChild.bottom > dependencyBottommostChild.bottom) {
                        dependencyBottommostChild = dependencyChild
                    }
                }
                if (dependencyBottommostChild != null) {
                    dependencyBottomY = dependencyBottommostChild.getScreenBottom()
                }
            }
            is NestedScrollView -> {
                // This uses the scroll view's single child. If that child is a non-empty
                // ViewGroup, it uses that group's direct child with the largest bottom instead.
                if (dependency.childCount != 0) {
                    var dependencyChild = dependency.getChildAt(0)
                    if (dependencyChild is ViewGroup && dependencyChild.childCount != 0) {
                        val dependencyGroup = dependencyChild
                        dependencyChild = dependencyGroup.getChildAt(0)
                        for (i in 1 until dependencyGroup.childCount) {
                            val dependencyNewChild = dependencyGroup.getChildAt(i)
                            if (dependencyNewChild.bottom > dependencyChild.bottom) {
                                dependencyChild = dependencyNewChild
                            }
                        }
                    }
                    dependencyBottomY = dependencyChild.getScreenBottom()
                }
            }
        }

        val prevExpanded = expanded
        // Expanded means the gap between the content's bottom and the collapsed child's top is
        // within the threshold. For example, with parent bottom 2000, child height 100, margin 48
        // and threshold 48, a content bottom of 1800 gives a gap of 52, so the child collapses. A
        // content bottom of 1820 gives 32, so it expands.
        expanded = (parentBottomY - child.height - collapsedMarginBottom) - dependencyBottomY <= expandThreshold
        if (prevExpanded == expanded) {
            return false
        }

        // The transition snapshots the current bounds, so the layout-param change below animates.
        TransitionManager.beginDelayedTransition(parent, getTransition())
        (child.layoutParams as CoordinatorLayout.LayoutParams).also {
            // Collapse right away; expanding is applied when the transition ends.
            if (!expanded) {
                child.isExpanded = false
            }
            updateLayoutParams(it)
        }

        return false
    }

    /**
     * This shares the location array, so results must be read before the next call, and it is used
     * on the UI thread only.
     */
    private fun View.getScreenBottom(): Int {
        getLocationOnScreen(location)
        return location[1] + height
    }

    /**
     * The child is kept at the bottom at full width. Collapsing only adds the start, end and
     * bottom insets.
     */
    private fun updateLayoutParams(lp: CoordinatorLayout.LayoutParams) {
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        if (expanded) {
            lp.marginStart = 0
            lp.marginEnd = 0
            lp.bottomMargin = 0
        } else {
            lp.marginStart = collapsedMarginStart
            lp.marginEnd = collapsedMarginEnd
            lp.bottomMargin = collapsedMarginBottom
        }
        // The start and end margins are resolved to left and right for the current direction
        // before layout.
        lp.resolveLayoutDirection(lp.layoutDirection)
        child?.requestLayoutOrPost()
    }

    /**
     * The duration lives on the cached transition. The setter rejects values below 1 ms.
     */
    var expandDuration: Long
        get() = getTransition().duration
        set(value) {
            require(value >= 1) { "expandDuration must be >= 1" }
            getTransition().setDuration(value)
        }

    /*endregion*/

    /*region ScrollListener

    ---------------------------------------------------------------------------------------------*/

    private inner class ScrollListener : RecyclerView.OnScrollListener(), NestedScrollView.OnScrollChangeListener {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The child is non-null here because listeners are registered only in layoutDependsOn,
            // after the child is stored. The scrolled view's direct parent must be the
            // CoordinatorLayout.
            onDependentViewChanged(recyclerView.parent as CoordinatorLayout, child!!, recyclerView)
        }

        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            onDependentViewChanged(v.parent as CoordinatorLayout, child!!, v)
        }
    }

    /*endregion*/
}
