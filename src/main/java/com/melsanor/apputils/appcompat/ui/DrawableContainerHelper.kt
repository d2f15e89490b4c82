/*
 * Keeps an insertion-ordered map from each registered child drawable to its drawAutomatically
 * flag, and passes the host's state, visibility, hotspot, jump and draw events on to the children.
 * The host is reached through a state supplier and a Drawable.Callback, either a View directly or
 * a parent Drawable through the adapter below. Registration attaches a child by giving it the
 * callback, the current visibility and the current state. Unregistering detaches it only while it
 * still holds this callback.
 */
package com.melsanor.apputils.appcompat.ui

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import com.melsanor.apputils.common.ui.drawIfVisible
import java.util.Collections

class DrawableContainerHelper(
        private val stateProvider: () -> IntArray,
        private val callback: Drawable.Callback
) : DrawableContainer {
    constructor(parent: View) :
            this(parent::getDrawableState, parent)

    // Forwards invalidation and scheduling of child drawables to the parent drawable.
    constructor(parent: Drawable) :
            this(
                    parent::getState,
                    object : Drawable.Callback {
                        override fun invalidateDrawable(who: Drawable) {
                            parent.invalidateSelf()
                        }

                        override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
                            parent.scheduleSelf(what, time)
                        }

                        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                            parent.unscheduleSelf(what)
                        }
                    })

    /**
     * The insertion order is the draw order. Registering a drawable that is already present only
     * replaces its flag and keeps its position.
     */
    private val _drawables = LinkedHashMap<Drawable, Boolean>()

    /**
     * This is a live read-only view, so it reflects later registrations and removals.
     * unregisterAllDrawables copies it before removing entries.
     */
    override val drawables: Set<Drawable> = Collections.unmodifiableSet(_drawables.keys)

    /**
     * Starts true, so drawables registered before any visibility event are set visible.
     */
    private var visible = true

    override fun <T : Drawable> registerDrawable(drawable: T, drawAutomatically: Boolean): T {
        drawable.callback = callback
        drawable.setVisible(visible, false)
        // setState returns true only when the child's state actually changed, and only then is a
        // redraw requested.
        if (drawable.setState(stateProvider())) {
            drawable.invalidateSelf()
        }
        _drawables[drawable] = drawAutomatically
        return drawable
    }

    override fun <T : Drawable?> unregisterDrawable(drawable: T): T {
        _drawables.remove(drawable as Drawable?)
        // The callback check leaves a drawable that has since been registered with another host
        // attached to that host, while still removing it from this map.
        if (drawable != null && drawable.callback == callback) {
            drawable.setVisible(false, false)
            drawable.callback = null
        }
        return drawable
    }

    fun isStateful() = _drawables.keys.any { it.isStateful }

    fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        // An unchanged value returns false without touching the children. For example,
        // setVisible(true, true) while already visible does not restart their animations.
        if (visible == this.visible) return false

        this.visible = visible
        for (drawable in _drawables.keys) {
            drawable.setVisible(visible, restart)
        }

        return true
    }

    fun jumpDrawablesToCurrentState() {
        for (drawable in _drawables.keys) {
            drawable.jumpToCurrentState()
        }
    }

    fun draw(canvas: Canvas) {
        for ((drawable, drawAutomatically) in _drawables) {
            if (drawAutomatically) {
                drawable.drawIfVisible(canvas)
            }
        }
    }

    /**
     * Only stateful children are updated, and each gets a fresh array from stateProvider. The
     * result is true if any child changed.
     */
    fun drawableStateChanged(): Boolean {
        var changed = false
        for (drawable in _drawables.keys) {
            if (drawable.isStateful) {
                val stateSet = stateProvider()
                if (drawable.setState(stateSet)) {
                    changed = true
                    drawable.invalidateSelf()
                }
            }
        }
        return changed
    }

    /**
     * Hosts use this in verifyDrawable so that invalidations from registered children are
     * accepted.
     */
    fun verifyDrawable(who: Drawable) = who in _drawables

    fun drawableHotspotChanged(x: Float, y: Float) {
        for (drawable in _drawables.keys) {
            DrawableCompat.setHotspot(drawable, x, y)
        }
    }

    override val hasDrawables: Boolean
        get() = _drawables.isNotEmpty()
}
