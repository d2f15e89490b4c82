/*
 * Context helpers that convert dp and sp through Resources and find the hosting Activity by
 * unwrapping ContextWrapper chains. Other helpers start view or open intents in a new task,
 * reporting failure as false instead of throwing. An app details settings intent is built on
 * demand, and there is a SharedPreferences delete that works below API 24.
 */
@file:JvmName("Contexts")

package com.melsanor.apputils.common.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.melsanor.apputils.common.intent.openInNewTask

fun Context.dp2pxOffset(dp: Float) =
    resources.dp2pxOffset(dp)

fun Context.dp2pxSize(dp: Float) =
    resources.dp2pxSize(dp)

fun Context.dp2px(dp: Float) =
    resources.dp2px(dp)

fun Context.sp2pxOffset(sp: Float) =
    resources.sp2pxOffset(sp)

fun Context.sp2pxSize(sp: Float) =
    resources.sp2pxSize(sp)

fun Context.sp2px(sp: Float) =
    resources.sp2px(sp)

/**
 * Throws IllegalArgumentException when no Activity is found in the wrapper chain.
 */
fun Context.findActivity(): Activity =
    findActivityOrNull() ?: throw IllegalArgumentException("Could not find an activity from $this")

/**
 * Unwraps baseContext until an Activity is found, or returns null at a context that is not a
 * wrapper.
 */
tailrec fun Context.findActivityOrNull(): Activity? =
    when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivityOrNull()
        else -> null
    }

/**
 * URIs are tried in order and the first started activity stops the loop; an empty list returns
 * false.
 */
fun Context.tryView(vararg uris: String): Boolean {
    for (uriString in uris) {
        val uri = Uri.parse(uriString)
        if (tryView(uri)) return true
    }
    return false
}

fun Context.tryView(vararg uris: Uri): Boolean {
    for (uri in uris) {
        if (tryView(uri)) return true
    }
    return false
}

fun Context.tryView(uri: Uri): Boolean {
    return try {
        startActivity(Intent(Intent.ACTION_VIEW, uri).openInNewTask())
        true
    } catch (ex: Exception) {
        false
    }
}

fun Context.tryOpen(vararg intents: Intent): Boolean {
    for (intent in intents) {
        if (tryOpen(intent)) return true
    }
    return false
}

fun Context.tryOpen(intent: Intent): Boolean {
    return tryStartActivity(intent.openInNewTask())
}

fun Context.tryStartActivity(intent: Intent): Boolean {
    return try {
        startActivity(intent)
        true
    } catch (ex: Exception) {
        false
    }
}

/**
 * Each read builds a new intent for this package's details screen, kept out of history and
 * recents.
 */
val Context.appSettingsIntent: Intent
    get() = Intent()
        .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        .addCategory(Intent.CATEGORY_DEFAULT)
        .setData(Uri.parse("package:$packageName"))
        .addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_NO_HISTORY
                    or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
        )

/**
 * A compat implementation of [Context.deleteSharedPreferences] function.
 */
fun Context.deleteSharedPreferencesCompat(
    preferencesName: String,
): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        deleteSharedPreferences(preferencesName)
    } else {
        // filesDir's sibling is the app data directory, e.g. <data>/files becomes
        // <data>/shared_prefs/<name>.xml.
        val sharedPreferencesFile = filesDir
            .resolveSibling("shared_prefs")
            .resolve("$preferencesName.xml")

        // Clears the cached preferences and commits synchronously before the file is removed.
        getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .commit()

        // Returns false when the file does not exist or cannot be deleted.
        sharedPreferencesFile.exists() && sharedPreferencesFile.delete()
    }
}
