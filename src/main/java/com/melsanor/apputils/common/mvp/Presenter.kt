package com.melsanor.apputils.common.mvp

import android.os.Parcelable

/**
 * A presenter for a view of type [V]. Its lifecycle runs attach, restoreState, start, stop and
 * detach, in that order, and the cycle can repeat.
 */
interface Presenter<V : PresenterView> {
    fun attach(view: V)
    fun restoreState(savedState: Parcelable?)
    fun start()
    fun stop()
    fun createSavedState(): Parcelable
    fun detach()
}
