/*
 * Implements SimpleHandler on an Android Handler bound to a Looper. Each send becomes a Message on
 * that looper's queue, and each removal becomes the matching Handler call.
 */
package com.melsanor.apputils.common.util

import android.os.Handler
import android.os.Looper

/**
 * When no looper is given, the calling thread's looper is used. A thread without one fails with
 * IllegalArgumentException at construction.
 */
class SimpleAndroidHandler @JvmOverloads constructor(looper: Looper = Looper.myLooper() ?: throw IllegalArgumentException("This thread has no looper prepared"), callback: Handler.Callback? = null) : SimpleHandler() {
	constructor(callback: Handler.Callback?) : this(Looper.myLooper() ?: throw IllegalArgumentException("This thread has no looper prepared"), callback)

	private val handler = Handler(looper, callback)

	override fun sendMessageDelayed(what: Int, arg1: Int, arg2: Int, obj: Any?, delay: Long) {
		handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2, obj), delay)
	}

	override fun postDelayed(runnable: Runnable, delay: Long) {
		handler.postDelayed(runnable, delay)
	}

	override fun removeMessages(what: Int, obj: Any?) {
		handler.removeMessages(what, obj)
	}

	override fun removeCallback(runnable: Runnable) {
		handler.removeCallbacks(runnable)
	}
}
