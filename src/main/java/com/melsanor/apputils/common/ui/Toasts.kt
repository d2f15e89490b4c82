package com.melsanor.apputils.common.ui

import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * This method does nothing in Android 11 and will be removed in the next major version without replacement.
 */
@Deprecated("This method does nothing in Android 11 and will be removed in the next major version without replacement.")
fun Toast.center(): Toast {
    // With no view or no message TextView, nothing changes and this is still returned.
    view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
    return this
}
