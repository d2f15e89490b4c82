/*
 * Draws a bitmap scaled into a rectangle that a Gravity value places inside the drawable's bounds.
 * bitmapRect is recomputed when the bounds, bitmap, gravity or scale change. draw only copies the
 * bitmap into that rectangle, using a paint that carries the color, alpha and color filter.
 */
package com.melsanor.apputils.appcompat.ui.pagerindicator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.roundToInt

class BitmapPagerIndicatorDrawable @JvmOverloads constructor(
    bitmap: Bitmap?,
    gravity: Int = Gravity.FILL
) : PagerIndicatorDrawable() {

    private val paint = Paint()
    private val bitmapRect = Rect()

    var bitmap: Bitmap? = bitmap
        set(value) {
            field = value
            layoutBitmap()
            invalidateSelf()
        }

    var gravity: Int = gravity
        set(value) {
            field = value
            layoutBitmap()
            invalidateSelf()
        }

    /**
     * This is true only when all three Gravity axis bits for the given shift are set, as in
     * FILL_HORIZONTAL or FILL_VERTICAL.
     */
    private fun Int.hasFill(shift: Int) = 1 shl shift and this != 0 && 4 shl shift and this != 0 && this and (2 shl shift) != 0

    private fun layoutBitmap() {
        // A filled axis takes the bounds size times scale. Otherwise it takes the bitmap's own
        // size, or 0 when there is no bitmap.
        val w = gravity.hasFill(Gravity.AXIS_X_SHIFT).let { if (it) (bounds.width() * scale).roundToInt() else minimumWidth }
        val h = gravity.hasFill(Gravity.AXIS_Y_SHIFT).let { if (it) (bounds.height() * scale).roundToInt() else minimumHeight }
        Gravity.apply(gravity, w, h, bounds, bitmapRect, DrawableCompat.getLayoutDirection(this))
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        layoutBitmap()
    }

    /**
     * A value of -1 reports no intrinsic size when there is no bitmap.
     */
    override fun getIntrinsicWidth(): Int = bitmap?.width ?: -1
    override fun getIntrinsicHeight(): Int = bitmap?.height ?: -1

    override fun onColorChanged() {
        paint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // Nothing is drawn while bitmap is null.
        bitmap?.also {
            canvas.drawBitmap(it, null, bitmapRect, paint)
        } ?: Unit
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    // TODO: Support changing the alpha here, or no?
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun onScaleChanged() {
        layoutBitmap()
        invalidateSelf()
    }

}
