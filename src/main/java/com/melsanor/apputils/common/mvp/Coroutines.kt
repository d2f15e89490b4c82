package com.melsanor.apputils.common.mvp

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * A default context used for coroutine builders within [BasePresenter].
 */
var defaultPresenterContext: CoroutineContext = Dispatchers.Main.immediate

/**
 * A coroutine context attached to the presenter.
 */
var BasePresenter<*, *>.attachedContext: CoroutineContext
	get() = (get(AttachedCoroutinesExtension) ?: AttachedCoroutinesExtension().also { install(it) }).context
	set(value) {
		(get(AttachedCoroutinesExtension) ?: AttachedCoroutinesExtension().also { install(it) }).context = value
	}

/**
 * A coroutine scope attached to the presenter.
 *
 * @throws IllegalStateException If presenter is not attached.
 */
val BasePresenter<*, *>.attachedScope: CoroutineScope
	get() {
		// The extension is installed on first read, so it exists after this call even if the check
		// below throws.
		val scope = (get(AttachedCoroutinesExtension) ?: AttachedCoroutinesExtension().also { install(it) }).scope
		// A null scope means the presenter is not attached; this throws IllegalStateException
		// instead of handing back a null scope.
		check(scope != null) { "The presenter is not attached" }
		return scope
	}

/**
 * A coroutine context attached to the presenter while it is started.
 */
var BasePresenter<*, *>.startedContext: CoroutineContext
	get() = (get(StartedCoroutinesExtension) ?: StartedCoroutinesExtension().also { install(it) }).context
	set(value) {
		(get(StartedCoroutinesExtension) ?: StartedCoroutinesExtension().also { install(it) }).context = value
	}

/**
 * A coroutine scope attached to the presenter while it is started.
 *
 * @throws IllegalStateException If presenter is not started.
 */
val BasePresenter<*, *>.startedScope: CoroutineScope
	get() {
		// The extension is installed on first read, so a later start can supply the scope.
		val scope = (get(StartedCoroutinesExtension) ?: StartedCoroutinesExtension().also { install(it) }).scope
		// A null scope means the presenter is not started; this throws IllegalStateException
		// instead of returning null.
		check(scope != null) { "The presenter is not started" }
		return scope
	}

/**
 * Suspends until the presenter is started.
 */
suspend fun BasePresenter<*, *>.awaitStarted() {
	(get(StartedCoroutinesExtension) ?: StartedCoroutinesExtension().also { install(it) }).awaitStarted()
}
