/*
 * Deprecated adapter that wires onCreateState and onRestoreState into the stateRestoration
 * extension at construction, through its saveState and restoreStateNotNull blocks. Subclasses then
 * save and restore one typed Parcelable.
 */
package com.melsanor.apputils.common.mvp

import android.os.Parcelable

@Deprecated("Use BasePresenter with the stateRestoration extension")
abstract class BaseStatePresenter<V : PresenterView, M : PresenterModel, S : Parcelable>(model: M) :
    BasePresenter<V, M>(model) {

    init {
        stateRestoration {
            saveState { this@BaseStatePresenter.onCreateState() }
            restoreStateNotNull { this@BaseStatePresenter.onRestoreState(it) }
        }
    }

    protected abstract fun onCreateState(): S
    protected abstract fun onRestoreState(state: S)
}
