/*
 * Hosts child drawables inside a Drawable by handing registration, state, visibility, hotspot and
 * drawing to a DrawableContainerHelper built from this drawable, so the children invalidate and
 * schedule through it. Subclasses inherit a draw that paints only the children registered with
 * drawAutomatically. isStateful and setVisible combine this drawable's own result with the
 * children's.
 */
package com.melsanor.apputils.appcompat.ui

import android.graphics.Canvas
import android.graphics.drawable.Drawable

abstract class DrawableContainerDrawable : Drawable(), DrawableContainer {
    private val drawableContainerHelper = DrawableContainerHelper(this)

    override fun <T : Drawable> registerDrawable(drawable: T, drawAutomatically: Boolean): T =
            drawableContainerHelper.registerDrawable(drawable, drawAutomatically)

    override fun <T : Drawable?> unregisterDrawable(drawable: T): T =
            drawableContainerHelper.unregisterDrawable(drawable)

    override val drawables: Set<Drawable>
        get() = drawableContainerHelper.drawables

    override fun isStateful(): Boolean =
            super.isStateful() || drawableContainerHelper.isStateful()

    override fun setHotspot(x: Float, y: Float) {
        super.setHotspot(x, y)
        drawableContainerHelper.drawableHotspotChanged(x, y)
    }

    override fun jumpToCurrentState() {
        super.jumpToCurrentState()
        drawableContainerHelper.jumpDrawablesToCurrentState()
    }

    /**
     * Only the children's result is returned, and Drawable.setState reports it as this drawable's
     * change; a child whose state changed has already invalidated itself.
     */
    override fun onStateChange(state: IntArray): Boolean {
        return drawableContainerHelper.drawableStateChanged()
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val stateChanged = super.setVisible(visible, restart)
        val childStateChanged = drawableContainerHelper.setVisible(visible, restart)

        // Both calls run before combining, so the children are updated even when this drawable's
        // own visibility was unchanged.
        return stateChanged || childStateChanged
    }

    override fun draw(canvas: Canvas) {
        drawableContainerHelper.draw(canvas)
    }

    override val hasDrawables: Boolean
        get() = drawableContainerHelper.hasDrawables
}
