/*
 * Value holder for a TextView's four compound drawables, stored in left, top, right, bottom order.
 */
package com.melsanor.apputils.appcompat.ui

import android.graphics.drawable.Drawable

public data class CompoundDrawables(
  @JvmField val left: Drawable? = null,
  @JvmField val top: Drawable? = null,
  @JvmField val right: Drawable? = null,
  @JvmField val bottom: Drawable? = null,
) {
  @PublishedApi
  internal constructor(drawables: Array<Drawable?>) : this(
    left = drawables[0],
    top = drawables[1],
    right = drawables[2],
    bottom = drawables[3]
  )
}
