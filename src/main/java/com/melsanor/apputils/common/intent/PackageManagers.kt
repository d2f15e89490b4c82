/*
 * Checks whether an installed activity can handle a view intent, and picks the first Uri among
 * candidates that one can handle.
 */
@file:JvmName("PackageManagers")

package com.melsanor.apputils.common.intent

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Returns null when no Uris are given or none of them has a viewing activity.
 */
fun PackageManager.getFirstViewableUri(vararg uris: Uri): Uri? {
    return uris.firstOrNull { canViewUri(it) }
}

fun PackageManager.canViewUri(uri: Uri): Boolean {
    return canStartIntent(Intent(Intent.ACTION_VIEW, uri))
}

fun PackageManager.canStartIntent(intent: Intent): Boolean {
    // Matches only default-category activities, as implicit starts require.
    return resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
}
