package com.melsanor.apputils.appcompat.ui

import android.graphics.drawable.Drawable

interface DrawableContainer {
    fun <T : Drawable> registerDrawable(drawable: T): T = registerDrawable(drawable, false)

    // When drawAutomatically is true the container draws the drawable itself in its draw pass.
    fun <T : Drawable> registerDrawable(drawable: T, drawAutomatically: Boolean): T

    fun <T : Drawable?> unregisterDrawable(drawable: T): T

    fun unregisterAllDrawables() {
        // Iterates over a copy because unregisterDrawable removes entries from the live drawables
        // set.
        drawables.toList().forEach { unregisterDrawable(it) }
    }

    val drawables: Set<Drawable>

    val hasDrawables: Boolean
}
