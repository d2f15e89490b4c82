/*
 * Ties a presenter to a lifecycle. It attaches and restores state on create, starts and stops with
 * the lifecycle, and detaches on destroy, saving the presenter's state through a
 * SavedStateRegistry under one key.
 */
package com.melsanor.apputils.appcompat.mvp

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import com.melsanor.apputils.common.mvp.Presenter
import com.melsanor.apputils.common.mvp.PresenterView

/**
 * Binds a [Presenter] to a given [PresenterView], attaching/detaching in [DefaultLifecycleObserver.onCreate]/[DefaultLifecycleObserver.onDestroy] and starting/stopping in [DefaultLifecycleObserver.onStart]/[DefaultLifecycleObserver.onStop].
 */
internal class LifecyclePresenterObserver<V : PresenterView, P : Presenter<in V>> @JvmOverloads constructor(
    private val presenter: P,
    private val view: V,
    private val savedStateRegistry: SavedStateRegistry,
    private val savedStateKey: String = "com.melsanor.apputils.PRESENTER_STATE",
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        presenter.attach(view)

        // The provider runs whenever the registry saves, wrapping the presenter's current saved
        // state in a one-entry Bundle under the same key.
        savedStateRegistry.registerSavedStateProvider(savedStateKey) {
            Bundle(1).apply { putParcelable(savedStateKey, presenter.createSavedState()) }
        }

        // This returns null when nothing was saved, as on first creation, so restoreState then
        // receives null.
        val savedState = savedStateRegistry.consumeRestoredStateForKey(savedStateKey)
        presenter.restoreState(savedState?.getParcelable<Parcelable>(savedStateKey))
    }

    override fun onStart(owner: LifecycleOwner) {
        presenter.start()
    }

    override fun onStop(owner: LifecycleOwner) {
        presenter.stop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        presenter.detach()
        // Unregistering frees the key, since registering a provider under a key already in use
        // throws.
        savedStateRegistry.unregisterSavedStateProvider(savedStateKey)
    }
}
