/*
 * Hosts any number of presenter observers and saves and restores their presenters' state through
 * its own instance state. Each observer forwards lifecycle callbacks to its presenter. On save,
 * the fragment writes the observer count and each presenter's state. On the first
 * onActivityCreated, it checks the current observer count against that saved count, then asks each
 * observer to restore.
 */
package com.melsanor.apputils.appcompat.mvp

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melsanor.apputils.common.mvp.Presenter
import com.melsanor.apputils.common.mvp.PresenterView

/**
 * Binds any numbers of Presenters to the hosting Fragment's lifecycle.
 */
public class PresenterLifecycleFragment<V : PresenterView, P : Presenter<in V>> public constructor() : Fragment() {

    /**
     * Guards the restore so presenters get restoreState at most once per fragment instance, even
     * if onActivityCreated runs again.
     */
    private var hasRestoredState = false

    @JvmField
    val lifecycleObservers: MutableMap<String, LifecyclePresenterObserver<V, P>> = LinkedHashMap(1)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (!hasRestoredState) {
            if (savedInstanceState == null) {
                check(lifecycleObservers.isNotEmpty()) { "manageLifecycleOf was not called" }
            } else {
                // After recreation, the same number of observers must be registered before this
                // point as when state was saved, or check throws IllegalStateException.
                check(lifecycleObservers.size == savedInstanceState.getInt("com.melsanor.apputils.PresenterLifecycleFragment:observerCount")) { "manageLifecycleOf was not called the same number of times between creations." }
            }

            // With a null bundle, each presenter receives restoreState(null).
            for (observer in lifecycleObservers.values) observer.restoreState(savedInstanceState)
            hasRestoredState = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("com.melsanor.apputils.PresenterLifecycleFragment:observerCount", lifecycleObservers.size)

        // All observers write into the same Bundle under their own savedStateKey, so two observers
        // sharing a key overwrite each other, and the default key is the same for all.
        for (observer in lifecycleObservers.values) observer.saveState(outState)
    }

    class LifecyclePresenterObserver<V : PresenterView, P : Presenter<in V>> constructor(
        val presenter: P,
        private val view: V,
        private val savedStateKey: String = "com.melsanor.apputils.PRESENTER_STATE",
    ) : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            presenter.attach(view)
        }

        override fun onStart(owner: LifecycleOwner) {
            presenter.start()
        }

        override fun onStop(owner: LifecycleOwner) {
            presenter.stop()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            presenter.detach()
        }

        fun saveState(savedInstanceState: Bundle) {
            savedInstanceState.putParcelable(savedStateKey, presenter.createSavedState())
        }

        fun restoreState(savedInstanceState: Bundle?) {
            presenter.restoreState(savedInstanceState?.getParcelable<Parcelable>(savedStateKey))
        }
    }
}
