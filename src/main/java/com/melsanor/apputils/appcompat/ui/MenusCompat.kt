/*
 * Provides menu helpers: a live List view over a menu's items, and functions that tint every item
 * icon, optionally with the toolbar theme's colorControlNormal.
 */
@file:JvmName("MenusCompat")

package com.melsanor.apputils.appcompat.ui

import android.content.res.ColorStateList
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.iterator
import com.melsanor.apputils.appcompat.R

/**
 * Size and items are read from the menu on each access, so the list reflects later changes without
 * copying them.
 */
val Menu.items: List<MenuItem> get() = object : AbstractList<MenuItem>() {
    override val size: Int
        get() = this@items.size()

    override fun get(index: Int): MenuItem {
        return this@items.getItem(index)
    }
}

fun Menu.tintItemsWithToolbarItemColor(toolbar: Toolbar) {
    val colorList = toolbar.context.getThemeColorStateList(
        R.attr.colorControlNormal,
    )
    tintItems(colorList)
}

fun Menu.tintItems(colorStateList: ColorStateList?) {
    for (item in this) {
        item.tintIcon(colorStateList)
    }
}

fun MenuItem.tintIcon(tint: ColorStateList?) {
    // An item without an icon keeps no icon. Otherwise the tinted result is assigned back as the
    // item's icon.
    icon = icon?.let { it.tint(tint) }
}
