/*
 * Value holder for relative compound drawables, in start, top, end, bottom order.
 */
package com.melsanor.apputils.appcompat.ui

import android.graphics.drawable.Drawable

public data class CompoundDrawablesRelative(
    @JvmField val start: Drawable? = null,
    @JvmField val top: Drawable? = null,
    @JvmField val end: Drawable? = null,
    @JvmField val bottom: Drawable? = null
) {
    /**
     * Follows the order of TextView.getCompoundDrawablesRelative; it needs at least four elements.
     */
    internal constructor(drawables: Array<Drawable?>) : this(
        start = drawables[0],
        top = drawables[1],
        end = drawables[2],
        bottom = drawables[3]
    )
}
