package com.melsanor.apputils.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Called when an item of a [BaseRecyclerViewAdapter] is long clicked.
 */
interface RecyclerViewItemLongClickListener<in VH : RecyclerView.ViewHolder> {
    /**
     * Returns true when the long click was consumed.
     */
    fun onItemLongClicked(holder: VH): Boolean
}
