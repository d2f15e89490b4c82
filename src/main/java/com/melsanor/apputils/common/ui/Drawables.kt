@file:JvmName("Drawables")

package com.melsanor.apputils.common.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * Renders this [Drawable] into a new [Bitmap] with the size of its [bounds][Drawable.getBounds].
 *
 * If the bounds haven't been set, the drawable is first given bounds matching its intrinsic size.
 */
@JvmOverloads
fun Drawable.renderAsBitmap(bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap {
    // Bounds of exactly (0,0,0,0) count as not set; any other bounds, even empty ones, are used as
    // they are.
    val bounds = bounds
    val width: Int
    val height: Int
    if (bounds.left == 0 && bounds.top == 0 && bounds.right == 0 && bounds.bottom == 0) {
        width = intrinsicWidth
        height = intrinsicHeight
        // Bounds haven't been set; use intrinsic size and assume the drawable wants to start at (0,0)
        if (width <= 0 || height <= 0)
            throw IllegalArgumentException("Drawables that aren't laid out must have an intrinsic size")
        // This changes the drawable's own bounds, and they stay set after the bitmap is returned.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        // Update our bounds since that's where we're going to render from
        bounds.set(this.bounds)
    } else {
        width = bounds.width()
        height = bounds.height()
        if (bounds.width() <= 0 || bounds.height() <= 0)
            throw IllegalArgumentException("The drawable must have a width and height that are > 0")
    }
    // For example, bounds (10, 20, 110, 70) give a 100x50 bitmap, and the translation below moves
    // (10, 20) to the bitmap's origin.
    val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)
    val canvas = Canvas(bitmap)
    // Shift the canvas so that the drawable's bounds get drawn at 0,0 on our canvas
    canvas.translate(-bounds.left.toFloat(), -bounds.top.toFloat())
    draw(canvas)
    return bitmap
}

/**
 * @return true if this drawable and the other drawable isn't the same size, false otherwise.
 */
fun Drawable.isDifferentSize(other: Drawable): Boolean {
    // Compares minimum sizes, not bounds, so two drawables with different bounds can still count
    // as the same size.
    return minimumWidth != other.minimumWidth || minimumHeight != other.minimumHeight
}

/**
 * Draws the [Drawable] on the [Canvas] if and only if it is [visible][isVisible] and *not* entirely
 * outside of the [clip bounds][Canvas.getClipBounds].
 */
fun Drawable.drawIfVisible(canvas: Canvas) {
    // quickReject returning true means the bounds are entirely outside the clip, so drawing would
    // have no visible effect.
    if (isVisible && !canvas.quickReject(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat(),
            Canvas.EdgeType.BW
        )
    ) {
        draw(canvas)
    }
}
