/*
 * Builds a fragment once: build runs verify, then createFragment, then setup, and only then marks
 * the builder spent. Subclasses fill the shared arguments Bundle, and setup attaches it to the
 * fragment along with any target fragment and request code.
 */
package com.melsanor.apputils.appcompat.util

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import kotlin.DeprecationLevel

@Deprecated("Builder pattern not very useful in kotlin. Copy implementation to project if needed.", level = DeprecationLevel.WARNING)
abstract class FragmentBuilder<B : FragmentBuilder<B, F>, F : Fragment>(
	@JvmField protected val context: Context,
	@JvmField protected val arguments: Bundle
) {

	protected var isSpent: Boolean = false
		private set

	@JvmField
	protected var targetFragment: Fragment? = null

	@JvmField
	protected var requestCode: Int = 0

	constructor(context: Context) : this(context, Bundle())

	/**
	 * Returns this cast to the self type B so calls keep chaining on the subclass.
	 */
	@Suppress("UNCHECKED_CAST")
	fun setTargetFragment(targetFragment: Fragment?, requestCode: Int): B {
		this.targetFragment = targetFragment
		this.requestCode = requestCode
		return this as B
	}

	fun build(): F {
		check(!isSpent) { "Builder cannot be used twice" }
		verify()
		val fragment = createFragment()
		setup(fragment)
		// This is set only after every step succeeds, so a failed verify leaves the builder usable
		// again.
		isSpent = true
		return fragment
	}

	protected abstract fun createFragment(): F

	protected open fun verify() {
		// no op
	}

	protected open fun setup(fragment: F) {
		fragment.setTargetFragment(targetFragment, requestCode)
		fragment.arguments = arguments
	}

	protected fun verifyNotNull(key: String) {
		checkNotNull(arguments.get(key)) { "$key must be set" }
	}

	/**
	 * Passes for a key stored with a null value, unlike verifyNotNull.
	 */
	protected fun verifySet(key: String) {
		check(arguments.containsKey(key)) { "$key must be set" }
	}

}
