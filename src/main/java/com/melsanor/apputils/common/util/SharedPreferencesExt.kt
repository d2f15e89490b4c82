package com.melsanor.apputils.common.util

import android.content.SharedPreferences

/**
 * Returns the string set under [key], or null when there is none.
 */
fun SharedPreferences.getStringSet(key: String): Set<String>? = getStringSet(key, null)

/**
 * Stores [value] under [key], with commit() when [commit] is true and with apply() otherwise.
 */
fun SharedPreferences.putStringSet(key: String, value: Set<String>?, commit: Boolean = false) {
    val editor = edit().putStringSet(key, value)
    if (commit) editor.commit() else editor.apply()
}
