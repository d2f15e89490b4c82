/*
 * Inflates the loading layout into a delayed fade-in container and starts its image's drawable
 * animation on construction; that drawable must be Animatable.
 */
package se.tortetia.ui

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.widget.ImageView

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FadeInLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_loading, this)
        (rootView.findViewById<ImageView>(R.id.loading_image).drawable as Animatable).start()
    }
}
