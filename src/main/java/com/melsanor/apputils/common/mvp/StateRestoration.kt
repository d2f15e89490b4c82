package com.melsanor.apputils.common.mvp

import android.os.Parcelable

/**
 * Collects the two callbacks of [stateRestoration]: [saveState] builds the state to save, and
 * [restoreState] receives it back, or null when nothing was saved.
 */
class StateRestoration<P : Parcelable> {

    var saveState: (() -> P)? = null
        private set

    var restoreState: ((P?) -> Unit)? = null
        private set

    fun saveState(block: () -> P) {
        saveState = block
    }

    fun restoreState(block: (P?) -> Unit) {
        restoreState = block
    }
}
