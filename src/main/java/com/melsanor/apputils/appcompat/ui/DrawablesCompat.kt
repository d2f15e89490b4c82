/*
 * Provides Kotlin extension wrappers over DrawableCompat for tinting, wrapping and hotspots, which
 * Java callers see as static methods of DrawablesCompat. Every tint overload goes through
 * tintHelper, which mutates and wraps the receiver and then applies a single color or a color
 * state list with a blend mode that defaults to SRC_IN. Callers must keep the returned wrapper,
 * because that is where the tint is applied.
 */
@file:JvmName("DrawablesCompat")

package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.setTintListCompat(colorStateList: ColorStateList?) {
    DrawableCompat.setTintList(this, colorStateList)
}

fun Drawable.setTintCompat(color: Int) {
    DrawableCompat.setTint(this, color)
}

fun Drawable.setTintModeCompat(tintMode: PorterDuff.Mode) {
    DrawableCompat.setTintMode(this, tintMode)
}

fun Drawable.compatWrap(): Drawable = DrawableCompat.wrap(this)

/**
 * T is chosen by the caller and not checked here, so a wrong type fails with ClassCastException
 * where the result is used.
 */
fun <T : Drawable> Drawable.compatUnwrap(): T = DrawableCompat.unwrap(this)

/**
 * A null list is passed through to setTintList unchanged.
 */
fun Drawable.tint(colorStateList: ColorStateList?, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN): Drawable {
    return tintHelper(null, colorStateList, tintMode)
}

fun Drawable.tint(color: Int, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN): Drawable {
    return tintHelper(color, null, tintMode)
}

fun Drawable.tintAttr(context: Context, attr: Int, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN): Drawable {
    return tint(context.getThemeColorStateList(attr), tintMode)
}

// Mutates and wraps the drawable; a single color takes precedence over the color state list.
private fun Drawable.tintHelper(
        color: Int?,
        colorStateList: ColorStateList?,
        tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
): Drawable {
    // mutate comes first so the tint does not spread to other drawables that share this one's
    // constant state.
    val wrapDrawable = DrawableCompat.wrap(mutate())
    if (color != null) {
        DrawableCompat.setTint(wrapDrawable, color)
    } else {
        DrawableCompat.setTintList(wrapDrawable, colorStateList)
    }
    // The mode is applied in both branches, so a color state list and a single color blend the
    // same way.
    DrawableCompat.setTintMode(wrapDrawable, tintMode)

    return wrapDrawable
}

fun Drawable.setHotspotCompat(x: Float, y: Float) = DrawableCompat.setHotspot(this, x, y)

fun Drawable.setHotspotBoundsCompat(left: Int, top: Int, right: Int, bottom: Int) {
    DrawableCompat.setHotspotBounds(this, left, top, right, bottom)
}
