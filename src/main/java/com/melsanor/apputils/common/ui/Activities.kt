/*
 * Hides the soft keyboard through this activity's window decor view, returning false if there is
 * none.
 */
@file:JvmName("Activities")

package com.melsanor.apputils.common.ui

import android.app.Activity
import android.view.View
import androidx.annotation.MainThread

@MainThread
fun Activity.hideSoftInputMethod(): Boolean {
    val decorView: View? = window?.decorView
    return if (decorView == null) false else decorView.hideSoftInputMethod()
}
