package com.melsanor.apputils.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Called when an item of a [BaseRecyclerViewAdapter] is clicked.
 */
interface RecyclerViewItemClickListener<in VH : RecyclerView.ViewHolder> {
    fun onItemClicked(holder: VH)
}
