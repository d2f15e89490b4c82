@file:JvmName("PresenterLifecycle")

package com.melsanor.apputils.appcompat.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.melsanor.apputils.common.mvp.Presenter
import com.melsanor.apputils.common.mvp.PresenterView

/**
 * Binds a [Presenter] to its [LifecycleOwner] as a [DefaultLifecycleObserver].
 */
public fun <V, P : Presenter<in V>> V.bindPresenterToLifecycle(presenter: P, lifecycle: Lifecycle = this.lifecycle, savedStateKey: String = "com.melsanor.apputils.PRESENTER_STATE") where V : PresenterView, V : SavedStateRegistryOwner =
        presenter.bindToLifecycle(this, lifecycle, savedStateRegistry, savedStateKey)

/**
 * Binds a [Presenter] to its [LifecycleOwner] as a [DefaultLifecycleObserver].
 */
public fun <V, P : Presenter<in V>> V.bindPresenterToLifecycle(presenter: P, savedStateRegistry: SavedStateRegistry, savedStateKey: String = "com.melsanor.apputils.PRESENTER_STATE") where V : PresenterView, V : LifecycleOwner =
        presenter.bindToLifecycle(this, lifecycle, savedStateRegistry, savedStateKey)

/**
 * Binds a [Presenter] to its [LifecycleOwner] as a [DefaultLifecycleObserver].
 *
 * This overload is useful when binding a Presenter to a SavedStateRegistryOwner that is separate from the PresenterView.
 */
public fun <V : PresenterView, P : Presenter<in V>> SavedStateRegistryOwner.bindPresenterToLifecycle(presenter: P, view: V, lifecycle: Lifecycle = this.lifecycle, savedStateKey: String = "com.melsanor.apputils.PRESENTER_STATE") =
        presenter.bindToLifecycle(view, lifecycle, savedStateRegistry, savedStateKey)

/**
 * Binds a [Presenter] to its [LifecycleOwner] as a [DefaultLifecycleObserver].
 */
public fun <V : PresenterView, P : Presenter<in V>> V.bindPresenterToLifecycle(presenter: P, lifecycle: Lifecycle, savedStateRegistry: SavedStateRegistry, savedStateKey: String = "com.melsanor.apputils.PRESENTER_STATE") =
        presenter.bindToLifecycle(this, lifecycle, savedStateRegistry, savedStateKey)

/**
 * Binds a [Presenter] to its [LifecycleOwner] as a [DefaultLifecycleObserver].
 */
public fun <V : PresenterView, P : Presenter<in V>> LifecycleOwner.bindPresenterToLifecycle(presenter: P, view: V, savedStateRegistry: SavedStateRegistry, savedStateKey: String = "com.melsanor.apputils.PRESENTER_STATE") =
        presenter.bindToLifecycle(view, lifecycle, savedStateRegistry, savedStateKey)

/**
 * Binds a [Presenter] to its [LifecycleOwner] as a [DefaultLifecycleObserver].
 */
public fun <V : PresenterView, P : Presenter<in V>> P.bindToLifecycle(view: V, lifecycle: Lifecycle, savedStateRegistry: SavedStateRegistry, savedStateKey: String = "com.melsanor.apputils.PRESENTER_STATE") {
    // Every overload ends here, and each call adds a new observer. An observer added after the
    // lifecycle has passed CREATED is sent the missed events at once, so late binding still
    // attaches, restores and starts the presenter. Two presenters bound to one registry need
    // distinct keys: all overloads share the same default key, and the second registration would
    // throw in onCreate.
    lifecycle.addObserver(LifecyclePresenterObserver(this, view, savedStateRegistry, savedStateKey))
}
