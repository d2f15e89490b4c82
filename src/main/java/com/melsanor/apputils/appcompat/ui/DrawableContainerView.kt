/*
 * Makes a plain View a DrawableContainer. Each framework drawable hook runs the View behaviour
 * first and then forwards to a DrawableContainerHelper bound to this view. Registered drawables
 * therefore follow the view's drawable state, hotspot and aggregated visibility, and invalidate it
 * through the view's callback. Subclasses can use the protected helper directly.
 */
package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

open class DrawableContainerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes),
        DrawableContainer {
    protected val drawableContainerHelper = DrawableContainerHelper(this)

    /**
     * View acts on invalidateDrawable only for verified drawables. Without the helper check,
     * registered children could not trigger redraws.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || drawableContainerHelper.verifyDrawable(who)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // The helper's result is ignored because each changed child has already invalidated
        // itself.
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
        // restart is false, so a visibility change does not restart the children's animations.
        drawableContainerHelper.setVisible(isVisible, false)
    }

    override fun onDraw(canvas: Canvas) {
        // Automatically drawn children are painted after the view's own content, so they appear on
        // top of it.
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
