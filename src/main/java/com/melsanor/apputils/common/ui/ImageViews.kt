/*
 * Tints an ImageView's drawable with a color filter, using SRC_IN unless another mode is given.
 */
@file:JvmName("ImageViews")

package com.melsanor.apputils.common.ui

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.ColorInt

@JvmOverloads
fun ImageView.tint(@ColorInt tint: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
    setColorFilter(tint, mode)
}
