/*
 * Provides a presenter coroutine scope that exists only while the presenter is started. onStart
 * builds a fresh scope from the configured context plus a SupervisorJob and resumes every
 * coroutine parked in awaitStarted; onStop cancels and clears that scope. awaitStarted returns at
 * once while a scope exists, otherwise parks its continuation and checks again after being
 * resumed.
 */
package com.melsanor.apputils.common.mvp

import com.melsanor.apputils.common.concurrent.ThreadUtils
import com.melsanor.apputils.common.concurrent.isOnMainThread
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine

/** A [BasePresenter.Extension] that provides a scope that is active between [onStart] and [onStop]. */
@Suppress("DeferredResultUnused")
internal class StartedCoroutinesExtension(
        context: CoroutineContext = defaultPresenterContext,
) : BaseCoroutinesExtension(context) {
    companion object Key : BasePresenter.Extension.Key<StartedCoroutinesExtension>

    /**
     * Stays null while nothing waits; created on the first suspension and dropped in onStart.
     */
    private var pendingContinuations: CopyOnWriteArrayList<Continuation<Unit>>? = null

    override val key: BasePresenter.Extension.Key<*>
        get() = Key

    override fun onStart(presenter: BasePresenter<*, *>) {
        scope = CoroutineScope(context + SupervisorJob())
        // Detaching the list before resuming means a waiter that suspends again lands in a new
        // list, not the one being iterated.
        val pending = pendingContinuations
        pendingContinuations = null
        pending?.forEach { it.resume(Unit) }
    }

    override fun onStop(presenter: BasePresenter<*, *>) {
        // Throws IllegalStateException if onStop arrives without a preceding onStart.
        checkNotNull(scope).cancel()
        scope = null
    }

    internal suspend fun awaitStarted() {
        if (!isOnMainThread()) {
            ThreadUtils.implementation.logWrongThreadError("Calling awaitStarted on a background thread could lead to race conditions")
        }
        if (scope != null) {
            return
        }
        suspendCancellableCoroutine<Unit> { cont ->
            (pendingContinuations ?: CopyOnWriteArrayList<Continuation<Unit>>().also {
                pendingContinuations = it
            }).add(cont)
            // Removing a cancelled waiter keeps onStart from resuming it later.
            cont.invokeOnCancellation {
                pendingContinuations?.remove(cont)
            }
        }
        // Re-check after resuming, the presenter may have been stopped again in between.
        awaitStarted()
    }
}
