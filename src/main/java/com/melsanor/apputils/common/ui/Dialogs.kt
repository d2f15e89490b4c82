@file:JvmName("Dialogs")

package com.melsanor.apputils.common.ui

import android.app.Dialog
import android.view.View
import androidx.annotation.MainThread

/**
 * Hides the software input method from this [Dialog]'s window.
 *
 * @return `false` if this dialog has no decor view
 */
@MainThread
fun Dialog.hideSoftInputMethod(): Boolean {
    // The window can be null, so both it and the decor view are checked before delegating.
    val decorView: View? = window?.decorView
    return if (decorView == null) false else decorView.hideSoftInputMethod()
}
