/*
 * Draws one pager indicator item as an anti-aliased circle centred in its bounds; the base class's
 * scale and color setters call the two change hooks, which update the paint where needed and
 * redraw.
 */
package com.melsanor.apputils.appcompat.ui.pagerindicator

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat

/**
 * A filled circle in [color], as large as the bounds allow times [scale].
 */
class CirclePagerIndicatorDrawable : PagerIndicatorDrawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = this@CirclePagerIndicatorDrawable.color }

    override fun draw(canvas: Canvas) {
        // The shorter side sets the size: 40 by 20 bounds at scale 0.5 give a radius of 20 / 2 *
        // 0.5 = 5.
        val radius = minOf(bounds.width(), bounds.height()) / 2f * scale
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint)
    }

    override fun onScaleChanged() {
        invalidateSelf()
    }

    override fun onColorChanged() {
        paint.color = color
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Anti-aliased edges and a lowered paint alpha leave partly transparent pixels, so the
     * drawable is never reported as opaque.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
