/*
 * Kotlin lambda forms of the adapter's click and long-click setters: each wraps the lambda in an
 * anonymous listener object and hands it to the member setter, which stores it by view id. Clicks
 * are only forwarded while the holder has an adapter position.
 */
@file:JvmName("BaseRecyclerViewAdapterKt")

package com.melsanor.apputils.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * crossinline is required because the lambda runs inside an anonymous object rather than in the
 * inlined body itself.
 */
inline fun <VH : RecyclerView.ViewHolder> BaseRecyclerViewAdapter<VH>.setClickListener(
    viewId: Int,
    crossinline listener: (VH) -> Unit,
) {
    setClickListener(
        viewId,
        object : RecyclerViewItemClickListener<VH> {
            override fun onItemClicked(holder: VH) {
                listener(holder)
            }
        },
    )
}

inline fun <VH : RecyclerView.ViewHolder> BaseRecyclerViewAdapter<VH>.setItemClickListener(
    crossinline listener: (VH) -> Unit,
) {
    setItemClickListener(object : RecyclerViewItemClickListener<VH> {
        override fun onItemClicked(holder: VH) {
            listener(holder)
        }
    })
}

inline fun <VH : RecyclerView.ViewHolder> BaseRecyclerViewAdapter<VH>.setItemLongClickListener(
    crossinline listener: (VH) -> Boolean,
) {
    setItemLongClickListener(object : RecyclerViewItemLongClickListener<VH> {
        override fun onItemLongClicked(holder: VH): Boolean {
            return listener(holder)
        }
    })
}

/**
 * Unlike the others this is not inline, so the lambda is captured as a regular function object.
 */
fun <VH : RecyclerView.ViewHolder> BaseRecyclerViewAdapter<VH>.setLongClickListener(
    viewId: Int,
    listener: (VH) -> Boolean,
) {
    setLongClickListener(
        viewId,
        object : RecyclerViewItemLongClickListener<VH> {
            override fun onItemLongClicked(holder: VH): Boolean {
                // The returned Boolean becomes the view's long-click result, so true marks the
                // event as consumed.
                return listener(holder)
            }
        },
    )
}
