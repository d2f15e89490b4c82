package com.melsanor.apputils.common.mvp

import android.os.Parcelable

/**
 * Sets up a state restoration extension scoped to the lifetime of the presenter.
 * Note that the saved state needs to be a [Parcelable] type.
 *
 * Example
 * ```
 * // For a non-null [Parcelable] data type
 * stateRestoration<MySavedState>("someKey") {
 *     saveState { MySavedState() }
 *     restoreState { MySavedState -> view.applyState(MySavedState) }
 * }
 * ```
 *
 * @param key The key you want your saved [Parcelable] under. Default is "com.melsanor.apputils.common.mvp.SavedState".
 * @param block Your inline/anonymous function that should take a [StateRestoration] and make the appropriate overrides.
 */
fun <P : Parcelable> BasePresenter<*, *>.stateRestoration(
	key: String = "com.melsanor.apputils.common.mvp.SavedState",
	block: StateRestoration<P>.() -> Unit,
) {
	// block runs once, right here, before anything is installed.
	val stateRestoration = StateRestoration<P>().apply(block)

	// Both callbacks are required; a missing one throws IllegalArgumentException and nothing is
	// installed.
	val saveState = requireNotNull(stateRestoration.saveState) { "You must call saveState" }
	val restoreState = requireNotNull(stateRestoration.restoreState) { "You must call restoreState" }

	install(StateRestorationExtension(key, saveState, restoreState))
}

/*
 * Extension function convenience functions
 */

/**
 * Convenience function for ignoring null.
 * @see [restoreState]
 */
@Suppress("unused")
inline fun <P : Parcelable> StateRestoration<P>.restoreStateNotNull(crossinline block: (P) -> Unit) {
	// A null restored value skips block, so block only ever sees non-null state.
	restoreState { it?.let { block(it) } }
}
