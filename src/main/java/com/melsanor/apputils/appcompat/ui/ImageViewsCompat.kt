/*
 * Tints an ImageView with the color resolved from a theme attribute, applied as a color filter
 * that uses SRC_IN unless another mode is given.
 */
@file:JvmName("ImageViewsCompat")

package com.melsanor.apputils.appcompat.ui

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.AttrRes

@JvmOverloads
fun ImageView.tintAttr(@AttrRes tintAttr: Int, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
    context.getThemeColor(tintAttr).let {
        setColorFilter(it, tintMode)
    }
}
