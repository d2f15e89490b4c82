/*
 * Keeps the coroutine context and current scope for presenter extensions that run coroutines. The
 * context may never carry a Job, and it can only change while no scope exists.
 */
package com.melsanor.apputils.common.mvp

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal abstract class BaseCoroutinesExtension(
    context: CoroutineContext
) : BasePresenter.Extension<BasePresenter<*, *>>
{

    init {
        require(context[Job] == null) {
            "Contexts cannot contain a job"
        }
    }

    var context: CoroutineContext = context
        set(value) {
            require(value[Job] == null) {
                "Contexts cannot contain a job"
            }
            // A non-null scope is still live, so switching now would leave it on the old context.
            check(scope == null) {
                "You cannot switch contexts while the scope is active"
            }
            field = value
        }

    internal var scope: CoroutineScope? = null

}
