/*
 * Pager indicator base that takes its item count from the subclass's adapterCount and refreshes
 * the drawables whenever currentPosition changes.
 */
package com.melsanor.apputils.appcompat.ui.pagerindicator

import android.content.Context
import android.util.AttributeSet

abstract class BaseViewPagerIndicator
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null
) : BasePagerIndicator(context, attrs) {

    final override var currentPosition = 0f
        set(value) {
            field = value
            updateDrawables()
        }

    protected abstract val adapterCount: Int

    final override val itemCount: Int
        get() = if (isInEditMode) 5 else adapterCount

    init {
        // The layout editor gets five drawables at position 0.8 without adapterCount being read.
        if (isInEditMode) {
            currentPosition = 0.8f
            recreateDrawables()
        }
    }
}
