package com.melsanor.apputils.appcompat.ui.pagerindicator

/**
 * The default [PagerIndicatorDrawableFactory]: one [CirclePagerIndicatorDrawable] per item.
 */
object CirclePagerIndicatorDrawableFactory : PagerIndicatorDrawableFactory {
    override fun createDrawable(position: Int): PagerIndicatorDrawable = CirclePagerIndicatorDrawable()
}
