package com.melsanor.apputils.appcompat.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.view.View

import androidx.core.view.ViewCompat

import kotlin.DeprecationLevel

/**
 * An animation listener which sets a [View]'s layer type to
 * [View.LAYER_TYPE_HARDWARE] while the animation is running.
 */
@Deprecated(
    message = "No reason to use hardware layer anymore",
    level = DeprecationLevel.WARNING,
)
/**
 * Each instance serves one animation, because the hardware layer is applied once, in the
 * constructor, and restored once, on end.
 */
class HardwareLayerAnimatorListener(private val view: View) : AnimatorListenerAdapter() {

    /**
     * Property initializers run before init, so this holds the layer type from before the switch
     * to hardware.
     */
    private val originalLayer: Int = view.layerType

    init {
        // Set hardware layer
        view.setLayerType(
            View.LAYER_TYPE_HARDWARE,
            null,
        )
        // Build layer if attached
        if (ViewCompat.isAttachedToWindow(view)) {
            // buildLayer needs an attached view, so a detached view gets its layer built later
            // instead.
            view.buildLayer()
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // Reset to original layer
        if (ViewCompat.isAttachedToWindow(view) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later, or while attached, the reset is posted and runs after this end
            // callback returns.
            view.post {
                view.setLayerType(
                    originalLayer,
                    null,
                )
            }
        } else {
            view.setLayerType(
                originalLayer,
                null,
            )
        }
    }
}
