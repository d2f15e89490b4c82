/*
 * Captures a window's pixels into a bitmap by suspending until PixelCopy's callback, run on the
 * main looper, reports the result.
 */
package com.melsanor.apputils.common.ui

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.Window
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requires API 26 or above
 */
suspend fun Window.renderSnapshot(
    output: Bitmap = createBitmapForSnapshot(),
    srcRect: Rect? = null
): Bitmap? = suspendCancellableCoroutine { cont ->
    PixelCopy.request(this, srcRect, output,
        PixelCopy.OnPixelCopyFinishedListener { copyResult ->
            if (copyResult == PixelCopy.SUCCESS) {
                cont.resume(output)
            } else {
                // Any failed copy result yields null rather than an exception, so callers must
                // check for it.
                cont.resume(null)
            }
        },
        Handler(Looper.getMainLooper())
    )
}

/**
 * Sizes the bitmap from the decor view when it exists and has been laid out, and otherwise from
 * the display size. For example, a laid-out decor of 1080 by 2200 gives a 1080 by 2200 ARGB_8888
 * bitmap.
 */
private fun Window.createBitmapForSnapshot(): Bitmap = (peekDecorView()?.takeIf { it.isLaidOut }?.run { width to height }
    ?: Point().run {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getSize(this)
        x to y
    }).run {
        Bitmap.createBitmap(first, second, Bitmap.Config.ARGB_8888)
    }
