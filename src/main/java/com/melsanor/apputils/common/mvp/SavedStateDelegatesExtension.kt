package com.melsanor.apputils.common.mvp

import android.os.Bundle

internal class SavedStateDelegatesExtension : BasePresenter.Extension<BasePresenter<*, *>> {

	val values: Bundle = Bundle()

	override val key get() = Key

	override fun BasePresenter<*, *>.onSaveInstanceState(outState: Bundle) {
		outState.putBundle(KEY_VALUES, values)
	}

	override fun BasePresenter<*, *>.onRestoreState(savedInstanceState: Bundle?) {
		val newValues = savedInstanceState?.getBundle(KEY_VALUES)
		// putAll merges into the existing Bundle rather than replacing it; null state or a missing
		// entry leaves values unchanged.
		if (newValues != null) values.putAll(newValues)
	}

	companion object Key : BasePresenter.Extension.Key<SavedStateDelegatesExtension> {
		private const val KEY_VALUES = "com.melsanor.apputils.common.mvp.SavedStateDelegatesExtension"
	}
}
