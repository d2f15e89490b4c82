package com.melsanor.apputils.recyclerview

/**
 * A view holder that wants to know when [BaseRecyclerViewAdapter] recycles it.
 */
interface Recyclable {
    fun onRecycled()
}
