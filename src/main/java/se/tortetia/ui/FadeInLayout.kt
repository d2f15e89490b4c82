/*
 * Reads a start delay and fade duration from styled attributes, defaulting to 400 and 200 ms. On
 * every attach to a window, it sets each current child fully transparent and animates it back to
 * opaque.
 */
package se.tortetia.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import kotlin.properties.Delegates

/**
 * Layout that fades in all children after a delay when this layout is attached to the window.
 */
open class FadeInLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Set once in init; reading it before then throws.
     */
    private var startDelayMs by Delegates.notNull<Long>()
    private var fadeInDurationMs by Delegates.notNull<Long>()

    init {
        @SuppressLint("Recycle")
        val array = context.obtainStyledAttributes(attrs, R.styleable.FadeInLayout, 0, 0)
        try {
            startDelayMs = array.getInt(R.styleable.FadeInLayout_startDelayMs, 400).toLong()
            fadeInDurationMs = array.getInt(R.styleable.FadeInLayout_fadeInDurationMs, 200).toLong()
        } finally {
            // Recycled in finally so the typed array is released even if a read throws.
            array.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Edit mode skips the fade so previews show the children.
        if (!isInEditMode) {
            for (child in children) {
                child.alpha = 0f
                child.animate()
                    .alpha(1f)
                    .setDuration(fadeInDurationMs)
                    .setStartDelay(startDelayMs)
                    .start()
            }
        }
    }
}
