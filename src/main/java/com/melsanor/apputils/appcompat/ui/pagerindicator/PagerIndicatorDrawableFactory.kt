package com.melsanor.apputils.appcompat.ui.pagerindicator

/**
 * Creates the drawable for each item of a [BasePagerIndicator].
 */
interface PagerIndicatorDrawableFactory {
    fun createDrawable(position: Int): PagerIndicatorDrawable
}
