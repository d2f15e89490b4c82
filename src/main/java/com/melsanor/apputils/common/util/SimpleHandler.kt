package com.melsanor.apputils.common.util

/**
 * Posts messages and runnables, possibly delayed, and removes them again.
 */
abstract class SimpleHandler {
	abstract fun sendMessageDelayed(what: Int, arg1: Int, arg2: Int, obj: Any?, delay: Long)

	abstract fun postDelayed(runnable: Runnable, delay: Long)

	abstract fun removeMessages(what: Int, obj: Any?)

	abstract fun removeCallback(runnable: Runnable)
}
