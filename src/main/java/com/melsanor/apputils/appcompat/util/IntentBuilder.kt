/*
 * Wraps one Intent aimed at a given class and launches it from whichever host the constructor
 * received. The context-only constructor can build but cannot start. The activity and fragment
 * constructors also allow start and startForResult, which call onStart, then build (verify,
 * preBuild, mark used), and hand the intent to the host. Subclasses add extras to intent and
 * override the hooks.
 */
package com.melsanor.apputils.appcompat.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

abstract class IntentBuilder {

	@JvmField
	protected val context: Context
	@JvmField
	protected val activity: Activity?
	@JvmField
	protected val fragment: Fragment?

	@JvmField
	protected val intent: Intent

	protected var isUsed: Boolean = false
		private set

	constructor(
			context: Context,
			clazz: Class<*>
	) {
		this.context = context
		this.activity = null
		this.fragment = null
		this.intent = Intent(context, clazz)
	}

	constructor(
			activity: Activity,
			clazz: Class<*>
	) {
		this.context = activity
		this.activity = activity
		this.fragment = null
		this.intent = Intent(context, clazz)
	}

	constructor(
			fragment: Fragment,
			clazz: Class<*>
	) {
		this.context = fragment.requireContext()
		this.activity = null
		this.fragment = fragment
		this.intent = Intent(context, clazz)
	}

	fun build(): Intent {
		verify()
		preBuild()
		isUsed = true
		return intent
	}

	@JvmOverloads
	fun start(options: Bundle? = null) {
		onStart()
		// startActivity returns Unit, so the elvis chain falls through to the activity only when
		// fragment is null, and build runs once per call.
		fragment?.startActivity(build(), options)
				?: activity?.startActivity(build(), options)
				?: throw UnsupportedOperationException("An activity or fragment must be supplied for start to be supported")
	}

	@JvmOverloads
	fun startForResult(requestCode: Int, options: Bundle? = null) {
		onStart()
		fragment?.startActivityForResult(build(), requestCode, options)
				?: activity?.startActivityForResult(build(), requestCode, options)
				?: throw UnsupportedOperationException("An activity or fragment must be supplied for startForResult to be supported")
	}

	protected open fun verify() {
		// A second build or start on the same builder fails here.
		check(!isUsed) { "Builder can only be used once" }
	}

	protected open fun onStart() {
		/* No op */
	}
	protected open fun preBuild() {
		/* No op */
	}

	protected fun verifyNotNull(key: String) {
		val arg = intent.extras?.get(key)
		checkNotNull(arg) { "$key cannot be null" }
	}

}
