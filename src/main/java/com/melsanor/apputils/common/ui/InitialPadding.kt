package com.melsanor.apputils.common.ui

import android.view.View

/**
 * The padding that [view] had when this was created.
 */
class InitialPadding(view: View) {
    val left: Int = view.paddingLeft
    val top: Int = view.paddingTop
    val right: Int = view.paddingRight
    val bottom: Int = view.paddingBottom
}
