/*
 * Checks whether the given package has a launch intent on this device.
 */
package se.tortetia.common

import android.content.Context

fun Context.isAppInstalled(appId: String) = packageManager.getLaunchIntentForPackage(appId) != null
