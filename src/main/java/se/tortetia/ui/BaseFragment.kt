/*
 * Gives fragments coroutine scopes bound to the started and resumed lifecycle windows: each
 * onStart or onResume creates a fresh MainScope, and the matching onStop or onPause cancels it.
 */
package se.tortetia.ui

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base fragment to be used in all fragments in the application. It contains cancellable
 * Coroutine scopes for onStarted and onResumed lifecycles.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int = 0) : Fragment(layoutId) {

    /**
     * Both scopes start cancelled, so work launched into them before the first onStart or onResume
     * never runs.
     */
    var startedScope: CoroutineScope = MainScope().apply { cancel() }
        private set
    var resumedScope: CoroutineScope = MainScope().apply { cancel() }
        private set

    val viewCreatedScope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    @CallSuper
    override fun onStart() {
        super.onStart()
        startedScope = MainScope()
        // Keeps the view's existing UI flags and adds layout flags so content is laid out stably
        // behind the navigation and status bars.
        requireView().systemUiVisibility = requireView().systemUiVisibility or
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        resumedScope = MainScope()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        resumedScope.cancel()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        startedScope.cancel()
    }
}
