/*
 * Turns a tint list and mode into a PorterDuff color filter, and rebuilds it whenever the tint,
 * the mode or the drawable state changes. The last applied color and mode are cached, so an
 * unchanged combination keeps the existing filter.
 */
package com.melsanor.apputils.common.ui

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

/**
 * A [Drawable] that applies its tint through a [PorterDuffColorFilter].
 */
abstract class TintableDrawable : Drawable() {

    private var tintList: ColorStateList? = null
    /**
     * Defaults to SRC_IN. Setting it to null, like a null tint list, clears the color filter
     * instead of tinting.
     */
    private var _tintMode: PorterDuff.Mode? = PorterDuff.Mode.SRC_IN

    private var currentColor = 0
    private var currentMode: PorterDuff.Mode? = null
    /**
     * Stays false until a filter is installed and is reset when tinting is cleared, so the first
     * tint always applies even when its color equals the zero start value of currentColor.
     */
    private var colorFilterSet = false

    override fun isStateful(): Boolean {
        return tintList?.isStateful == true || super.isStateful()
    }

    override fun onStateChange(state: IntArray): Boolean {
        val changed = super.onStateChange(state)
        // updateTint runs even when super reported a change, and the two results are combined only
        // afterwards.
        return updateTint(state) || changed
    }

    override fun setTint(tint: Int) {
        setTintList(ColorStateList.valueOf(tint))
    }

    override fun setTintList(tint: ColorStateList?) {
        tintList = tint
        updateTint(state)
    }

    override fun setTintMode(tintMode: PorterDuff.Mode?) {
        _tintMode = tintMode
        updateTint(state)
    }

    private fun updateTint(state: IntArray): Boolean {
        val tintList = tintList
        val mode = _tintMode
        return if (tintList != null && mode != null) {
            // For example, a list whose pressed color is red, checked against a state that
            // contains state_pressed, yields red. A state matching no entry falls back to
            // defaultColor.
            val color = tintList.getColorForState(state, tintList.defaultColor)
            if (!colorFilterSet || color != currentColor || mode != currentMode) {
                colorFilter = PorterDuffColorFilter(color, mode)
                currentColor = color
                currentMode = mode
                colorFilterSet = true
                true
            } else {
                false
            }
        } else {
            colorFilterSet = false
            clearColorFilter()
            false
        }
    }

}
