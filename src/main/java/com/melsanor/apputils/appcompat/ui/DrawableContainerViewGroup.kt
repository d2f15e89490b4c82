/*
 * Adds DrawableContainer support to an abstract ViewGroup. Each drawable hook calls the ViewGroup
 * behaviour first and then a DrawableContainerHelper bound to this group, so registered drawables
 * follow its state, hotspot and aggregated visibility. Subclasses still provide the layout and can
 * use the protected helper.
 */
package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup

abstract class DrawableContainerViewGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes),
        DrawableContainer {
    protected val drawableContainerHelper = DrawableContainerHelper(this)

    override fun verifyDrawable(who: Drawable): Boolean {
        // Registered children must pass verifyDrawable, or their invalidateDrawable calls do not
        // redraw the group.
        return super.verifyDrawable(who) || drawableContainerHelper.verifyDrawable(who)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        drawableContainerHelper.drawableStateChanged()
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        drawableContainerHelper.jumpDrawablesToCurrentState()
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        drawableContainerHelper.drawableHotspotChanged(x, y)
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // restart is false, so showing the group again does not restart animated children.
        drawableContainerHelper.setVisible(isVisible, false)
    }

    /**
     * ViewGroup calls onDraw only when willNotDraw is off or a background is set, so automatically
     * drawn children appear only then. Because onDraw runs before dispatchDraw, they are painted
     * beneath the child views.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawableContainerHelper.draw(canvas)
    }

    override fun <T : Drawable> registerDrawable(drawable: T, drawAutomatically: Boolean): T =
            drawableContainerHelper.registerDrawable(drawable, drawAutomatically)

    override fun <T : Drawable?> unregisterDrawable(drawable: T): T =
            drawableContainerHelper.unregisterDrawable(drawable)

    override val drawables: Set<Drawable>
        get() = drawableContainerHelper.drawables

    override val hasDrawables: Boolean
        get() = drawableContainerHelper.hasDrawables
}
