package com.melsanor.apputils.recyclerview

/**
 * A view holder that chooses its own [DividerDecoration] flags.
 */
interface Dividable {
    @DividerDecoration.DividerFlags
    fun getDividerFlags(): Int
}
