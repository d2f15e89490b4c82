package com.melsanor.apputils.appcompat.ui

import com.melsanor.apputils.appcompat.R

/**
 * A view that can be expanded or collapsed, and shows it in its drawable state.
 */
interface Expandable {
    var isExpanded: Boolean

    companion object {
        /**
         * The drawable state of an expanded view.
         */
        @JvmField
        val EXPANDED_STATE_SET: IntArray = intArrayOf(R.attr.state_expanded)
    }
}
