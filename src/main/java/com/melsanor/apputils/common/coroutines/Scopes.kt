/*
 * Derived scopes keep this context with a new Job parented to its Job; cancelling this scope
 * cancels them, not the reverse.
 */
package com.melsanor.apputils.common.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

public fun CoroutineScope.childScope(): CoroutineScope = this + Job(parent = coroutineContext[Job])
public fun CoroutineScope.childSupervisorScope(): CoroutineScope = this + SupervisorJob(parent = coroutineContext[Job])
