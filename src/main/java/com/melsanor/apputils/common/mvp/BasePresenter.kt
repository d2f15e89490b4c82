/*
 * Base presenter that enforces the order attach, restoreState, start, stop, detach, and throws
 * IllegalStateException on any out-of-order call. Each public lifecycle method is final. It
 * updates the attached, started and restored flags, then forwards the event to every installed
 * extension in list order. For attach, start, stop and detach it then calls the matching protected
 * hook for subclasses. Extensions keep their state in the single Bundle built by createSavedState.
 */
package com.melsanor.apputils.common.mvp

import android.os.Bundle
import android.os.Parcelable

abstract class BasePresenter<V : PresenterView, M : PresenterModel> protected constructor(
    @JvmField protected val model: M
) : Presenter<V> {

    private var _view: V? = null
    /**
     * Null until the first install; every dispatch goes through ?. so a presenter without
     * extensions skips them.
     */
    internal var extensions: MutableList<Extension<BasePresenter<*, *>>>? = null
    /**
     * Reset on each attach, so restoreState must run again before start after every reattach.
     */
    private var isRestored = false

    /**
     * Throws outside attach and detach, including inside extensions' onDetach, because _view is
     * cleared first.
     */
    val view: V get() = _view ?: throw IllegalStateException("View is not attached")

    /**
     * Runs during construction, before subclass initializers, so setups must not rely on subclass
     * fields.
     */
    init {
        // Apply every registered default setup to the new presenter
        basePresenterSetup.forEach { it(this) }
    }

    val isAttached get() = _view != null

    var isStarted = false
        private set

    final override fun attach(view: V) {
        check(!isAttached) { "The presenter is already attached" }
        _view = view
        isRestored = false
        extensions?.forEach { it.onAttach(this) }
        onAttach()
    }

    final override fun restoreState(savedState: Parcelable?) {
        check(isAttached) { "Cannot restore state without being attached" }
        check(!isStarted) { "Cannot restore state in a started presenter" }
        check(!isRestored) { "State has already been restored" }
        isRestored = true
        // A non-null state must be a Bundle, or IllegalArgumentException is thrown; null reaches
        // extensions as a null Bundle.
        savedState?.apply { require(savedState is Bundle) }
        extensions?.forEach { it.onRestoreState(this, savedState as? Bundle) }
    }

    final override fun start() {
        check(isAttached) { "Cannot start without being attached" }
        check(!isStarted) { "The presenter is already started" }
        check(isRestored) { "restoreState was not called prior to starting the presenter" }
        isStarted = true
        extensions?.forEach { it.onStart(this) }
        onStart()
    }

    final override fun stop() {
        check(isStarted) { "The presenter is already stopped" }
        isStarted = false
        extensions?.forEach { it.onStop(this) }
        onStop()
    }

    /**
     * Allowed in any state; all extensions write into one shared Bundle, so equal keys overwrite
     * each other.
     */
    final override fun createSavedState(): Parcelable {
        return Bundle().apply {
            extensions?.forEach { it.onSaveInstanceState(this@BasePresenter, this) }
        }
    }

    final override fun detach() {
        // Stop must come first; the view is cleared before extensions hear onDetach.
        check(!isStarted) { "Cannot detach a started presenter" }
        check(isAttached) { "The presenter is already detached" }
        _view = null
        extensions?.forEach { it.onDetach(this) }
        onDetach()
    }

    protected open fun onAttach() {}
    protected open fun onStart() {}
    protected open fun onStop() {}
    protected open fun onDetach() {}

    interface Extension<P : BasePresenter<*, *>> {
        val key: Key<*>

        fun onInstalled(presenter: P) {}

        /**
         * Refuses by default; uninstall calls this before removing the extension, so a throw
         * leaves it installed.
         */
        fun onUninstalled(presenter: P) {
            throw UnsupportedOperationException("This extension ($presenter) cannot be uninstalled")
        }

        fun onAttach(presenter: P) {}
        fun onRestoreState(presenter: P, savedInstanceState: Bundle?) {}
        fun onStart(presenter: P) {}
        fun onStop(presenter: P) {}
        fun onSaveInstanceState(presenter: P, outState: Bundle) {}
        fun onDetach(presenter: P) {}

        /**
         * A key to uniquely identify an extension for a [BasePresenter]
         */
        interface Key<E : Extension<*>>
    }

    companion object {
        /**
         * Replaced wholesale on each registration instead of mutated, so presenters created later
         * see the new list.
         */
        private var basePresenterSetup = listOf<(BasePresenter<*, *>) -> Unit>()

        /**
         * Registers a default setup function to be applied to all future instances of [BasePresenter]
         * immediately after creation. A setup function that is already registered is ignored.
         */
        fun defaultSetup(
            setup: BasePresenter<*, *>.() -> Unit
        ) {
            // The check uses equality of function objects, so only the same lambda instance is
            // skipped as a duplicate.
            if (setup !in this.basePresenterSetup) {
                this.basePresenterSetup =
                    if (this.basePresenterSetup.isEmpty()) listOf(setup)
                    else this.basePresenterSetup + setup
            }
        }
    }
}
