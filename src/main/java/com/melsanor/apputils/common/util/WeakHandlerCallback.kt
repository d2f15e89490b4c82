/*
 * Forwards Handler messages to a callback held only weakly; once it is collected, messages are
 * reported as unhandled.
 */
package com.melsanor.apputils.common.util

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

internal class WeakHandlerCallback(callback: Handler.Callback) : WeakReference<Handler.Callback>(callback), Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        return get()?.handleMessage(msg) ?: false
    }
}
