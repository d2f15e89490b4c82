package com.melsanor.apputils.recyclerview

/**
 * A view holder that decides itself whether it may be recycled while it has transient state.
 */
interface TransientState {
    /**
     * Returns whether the holder may be recycled, or null to leave it to the adapter's default.
     */
    fun onFailedToRecycle(): Boolean?
}
