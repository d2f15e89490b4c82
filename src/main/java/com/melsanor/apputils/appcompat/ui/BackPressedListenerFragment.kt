package com.melsanor.apputils.appcompat.ui

/**
 * A fragment that wants to handle the back press that [dispatchBackPressed] hands out.
 */
interface BackPressedListenerFragment {
    /**
     * Returns true when the back press was handled.
     */
    fun onBackPressed(): Boolean
}
