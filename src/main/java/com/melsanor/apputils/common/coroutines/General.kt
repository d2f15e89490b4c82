package com.melsanor.apputils.common.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A matter of fact "cancelled job".
 */
val cancelledJob: CompletableJob = Job().apply { cancel() }

/**
 * A matter of fact "cancelled scope".
 */
val cancelledScope: CoroutineScope = CoroutineScope(cancelledJob)

/**
 * Short way to see that a context with a key present.
 */
operator fun CoroutineContext.contains(key: CoroutineContext.Key<*>): Boolean = get(key) != null
