@file:JvmName("PackageManagers")

package com.melsanor.apputils.common.intent

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

fun PackageManager.getFirstViewableUri(vararg uris: Uri): Uri? {
    // Checks in argument order and returns null when none can be viewed or none are given.
    return uris.firstOrNull { canViewUri(it) }
}

fun PackageManager.canViewUri(uri: Uri): Boolean {
    return canStartIntent(Intent(Intent.ACTION_VIEW, uri))
}

fun PackageManager.canStartIntent(intent: Intent): Boolean {
    // Flags 0 matches any activity, not just default-category ones.
    return resolveActivity(intent, 0) != null
}
