/*
 * Writes the Parcelable from saveState into the outgoing Bundle under the extension's key string.
 * On restore it passes the value read back under that string to restoreState, or null when there
 * is no bundle or no entry.
 */
package com.melsanor.apputils.common.mvp

import android.os.Bundle
import android.os.Parcelable

internal class StateRestorationExtension<P : Parcelable>(
        key: String,
        private val saveState: () -> P,
        private val restoreState: (P?) -> Unit,
) : BasePresenter.Extension<BasePresenter<*, *>> {

    companion object {
        const val KEY_STATE = "com.melsanor.apputils.common.mvp.SavedState"
    }

    /**
     * Key is a data class, so extensions built with the same string get equal keys.
     */
    override val key = Key(key)

    override fun onSaveInstanceState(presenter: BasePresenter<*, *>, outState: Bundle) {
        outState.putParcelable(this@StateRestorationExtension.key.key, saveState())
    }

    override fun onRestoreState(presenter: BasePresenter<*, *>, savedInstanceState: Bundle?) {
        restoreState(savedInstanceState?.getParcelable(this@StateRestorationExtension.key.key))
    }

    override fun onUninstalled(presenter: BasePresenter<*, *>) {
        // Nothing to release.
    }

    data class Key(val key: String) : BasePresenter.Extension.Key<StateRestorationExtension<*>>
}
