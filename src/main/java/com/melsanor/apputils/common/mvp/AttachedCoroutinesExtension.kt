package com.melsanor.apputils.common.mvp

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * An extension that creates a coroutine scope on attach and cancels it on detach,
 * i.e. the created scope only exists between an `attach()` and a `detach()` call.
 */
internal class AttachedCoroutinesExtension(
    context: CoroutineContext = defaultPresenterContext
) : BaseCoroutinesExtension(context) {

    /**
     * Lets `get(Key)` and `uninstall(Key)` find this extension; install rejects a second extension
     * with the same key.
     */
    override val key: BasePresenter.Extension.Key<*>
        get() = Key

    override fun onAttach(presenter: BasePresenter<*, *>) {
        // Each attach gets a new SupervisorJob, so a scope cancelled on the previous detach is
        // never reused, and one failing child does not cancel its siblings.
        scope = CoroutineScope(context + SupervisorJob())
    }

    override fun onDetach(presenter: BasePresenter<*, *>) {
        // Throws if there was no matching onAttach.
        checkNotNull(scope).cancel()
        scope = null
    }

    companion object Key : BasePresenter.Extension.Key<AttachedCoroutinesExtension>
}
