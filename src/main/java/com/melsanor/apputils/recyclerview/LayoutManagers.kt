/*
 * Makes the child views currently attached to a `LayoutManager` iterable, walking indices from 0
 * upward while they stay below `childCount`.
 */
@file:JvmName("LayoutManagers")

package com.melsanor.apputils.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import java.util.NoSuchElementException

/**
 * Each `iterator()` call starts a new walk from index 0, so the `Iterable` can be traversed
 * repeatedly.
 */
val RecyclerView.LayoutManager.children: Iterable<View>
	get() = object : Iterable<View> {
		override fun iterator(): Iterator<View> {
			return this@children.iterator()
		}
	}

operator fun RecyclerView.LayoutManager.iterator(): Iterator<View> {
	return object: Iterator<View> {
		private var i = 0
		/**
		 * Reads `childCount` on every check, so the bound tracks the live child count.
		 */
		override operator fun hasNext(): Boolean {
			return i < childCount
		}

		override operator fun next(): View {
			val element = getChildAt(i++)
			// A null child ends iteration with `NoSuchElementException` rather than returning
			// null.
			if (element == null) {
				throw NoSuchElementException()
			}
			return element
		}
	}
}
