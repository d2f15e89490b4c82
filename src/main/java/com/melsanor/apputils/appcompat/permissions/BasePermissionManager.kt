package com.melsanor.apputils.appcompat.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.melsanor.apputils.appcompat.ui.hasPermission
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The part of a [PermissionManager] that doesn't depend on where the asked permissions are kept:
 * grant checks, listeners and the handling of request results.
 */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
abstract class BasePermissionManager(
    protected val context: Context,
) : PermissionManager {

    private val listeners = CopyOnWriteArraySet<PermissionManager.Listener>()

    override fun hasPermission(permission: String): Boolean = context.hasPermission(permission)

    /**
     * A permission should be asked for when it isn't granted and the request dialog can still be
     * shown.
     */
    override fun shouldAskForPermission(activity: Activity, permission: String): Boolean =
        !hasPermission(permission) && canAskForPermission(activity, permission)

    /**
     * The dialog can be shown for a permission never asked for, or for one the user denied
     * without asking not to be asked again.
     */
    override fun canAskForPermission(activity: Activity, permission: String): Boolean =
        !hasAskedForPermission(permission) ||
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    override fun addListener(listener: PermissionManager.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PermissionManager.Listener) {
        listeners.remove(listener)
    }

    /**
     * Records the permissions as asked for, then tells each listener which were granted and which
     * denied.
     */
    override fun onRequestPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        addAskedPermissions(permissions.asList())
        permissions.forEachIndexed { index, permission ->
            val granted = grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
            listeners.forEach {
                if (granted) it.onPermissionGranted(permission) else it.onPermissionDenied(permission)
            }
        }
    }
}
