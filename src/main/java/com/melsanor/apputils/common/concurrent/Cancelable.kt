package com.melsanor.apputils.common.concurrent

/**
 * Something that keeps running until [cancel] is called.
 */
interface Cancelable {
    val isCanceled: Boolean

    fun cancel()
}
