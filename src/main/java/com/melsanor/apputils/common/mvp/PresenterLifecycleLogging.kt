/*
 * Writes one verbose log line for each presenter lifecycle callback through a pluggable Logger,
 * which also serves as the extension key. Extensions built with distinct Logger objects can
 * therefore sit side by side on one presenter. The companion delegates to an instance with a
 * default Timber tag, so the companion itself can be installed.
 */
package com.melsanor.apputils.common.mvp

import android.os.Bundle
import timber.log.Timber

/**
 * An extension to log the lifecycle of a presenter.
 */
class PresenterLifecycleLogging(private val logger: Logger) : BasePresenter.Extension<BasePresenter<*, *>> {

	/**
	 * TimberLogger is a plain class, so its keys compare by identity: two createWithTag calls with
	 * the same tag still give two different keys.
	 */
	override val key get() = logger

	override fun onAttach(presenter: BasePresenter<*, *>) {
		logger.log("onAttach")
	}

	override fun onRestoreState(presenter: BasePresenter<*, *>, savedInstanceState: Bundle?) {
		logger.log("onRestoreState")
	}

	override fun onStart(presenter: BasePresenter<*, *>) {
		logger.log("onStart")
	}

	override fun onStop(presenter: BasePresenter<*, *>) {
		logger.log("onStop")
	}

	override fun onSaveInstanceState(presenter: BasePresenter<*, *>, outState: Bundle) {
		logger.log("onSaveInstanceState")
	}

	override fun onDetach(presenter: BasePresenter<*, *>) {
		logger.log("onDetach")
	}

	override fun onUninstalled(presenter: BasePresenter<*, *>) {}

	/**
	 * Default instance logging through Timber, so the companion itself can be installed.
	 */
	companion object : BasePresenter.Extension<BasePresenter<*, *>> by PresenterLifecycleLogging(TimberLogger()) {
		fun createWithTag(tag: String) = PresenterLifecycleLogging(TimberLogger(tag))
	}

	interface Logger : BasePresenter.Extension.Key<PresenterLifecycleLogging> {
		fun log(message: String)
	}

	private class TimberLogger(val tag: String = "PresenterLogging") : Logger {
		override fun log(message: String) {
			Timber.tag(tag).v("%s", message)
		}
	}
}
