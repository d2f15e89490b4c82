/*
 * Forwards permission queries and updates to one shared PermissionManager. Unless one was injected
 * earlier, it is created on first need as a preferences-backed manager under the name
 * "permissions". The object also exposes that preferences name directly and opens the app settings
 * screen. It builds IntentFilters and a matcher for granted and denied broadcasts whose data
 * carries the permission name under the "permission" scheme. onRequestPermissionsResult passes
 * request results straight through to the manager.
 */
package com.melsanor.apputils.appcompat.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences

import com.melsanor.apputils.appcompat.permissions.PermissionManager
import com.melsanor.apputils.appcompat.permissions.PreferencesBackedPermissionManager
import com.melsanor.apputils.common.concurrent.ThreadUtils
import com.melsanor.apputils.common.ui.appSettingsIntent
import com.melsanor.apputils.common.ui.tryOpen

import kotlin.jvm.JvmStatic

@Deprecated("Use PermissionManager")
object PermissionUtils {

    const val PREFERENCE_NAME = "permissions"

    const val ACTION_PERMISSION_GRANTED = "com.melsanor.apputils.intent.action.PERMISSION_GRANTED"
    const val ACTION_PERMISSION_DENIED = "com.melsanor.apputils.intent.action.PERMISSION_DENIED"

    const val SCHEME_PERMISSION = "permission"

    private lateinit var permissionManager: PermissionManager

    /**
     * Replaces the manager for all later calls; calling it before the first getPermissionManager
     * keeps the default from ever being created.
     */
    fun setPermissionManager(permissionManager: PermissionManager) {
        this.permissionManager = permissionManager
    }

    fun getPermissionManager(context: Context): PermissionManager {
        // The check is repeated inside the lock so two threads racing here create only one
        // manager; the Context of the first caller is the one it is built with.
        if (!::permissionManager.isInitialized) {
            synchronized(this) {
                if (!::permissionManager.isInitialized) {
                    permissionManager = PreferencesBackedPermissionManager(context, PREFERENCE_NAME)
                }
            }
        }
        return permissionManager
    }

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getAskedPermissions(context: Context): Set<String> =
            getPermissionManager(context).askedPermissions

    @JvmStatic
    fun addAskedPermission(context: Context, permission: String) =
            getPermissionManager(context).addAskedPermissions(arrayOf(permission).asList())

    @JvmStatic
    fun addAskedPermissions(context: Context, permissions: Collection<String>?) {
        // Throws when called off the main thread; a null collection is recorded as an empty list.
        ThreadUtils.ensureMainThread()
        getPermissionManager(context).addAskedPermissions(permissions ?: emptyList())
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
            getPermissionManager(context).hasPermission(permission)

    /**
     * The activity serves both as the Context for the manager lookup and as the activity the check
     * runs against.
     */
    @JvmStatic
    fun shouldAskForPermission(activity: Activity, permission: String): Boolean =
            getPermissionManager(activity).shouldAskForPermission(activity, permission)

    @JvmStatic
    fun canAskForPermission(activity: Activity, permission: String): Boolean =
            getPermissionManager(activity).canAskForPermission(activity, permission)

    @JvmStatic
    fun hasAskedForPermission(context: Context, permission: String): Boolean =
            getPermissionManager(context).hasAskedForPermission(permission)

    @JvmStatic
    fun openSettingsScreen(context: Context): Boolean =
            context.tryOpen(context.appSettingsIntent)

    @JvmStatic
    fun createIntentFilter(action: String): IntentFilter {
        // A broadcast matches only if it has both this action and a data URI with the permission
        // scheme.
        val intentFilter = IntentFilter(action)
        intentFilter.addDataScheme(SCHEME_PERMISSION)
        return intentFilter
    }

    @JvmStatic
    fun createGrantedFilter() =
            createIntentFilter(ACTION_PERMISSION_GRANTED)

    @JvmStatic
    fun createDeniedFilter() =
            createIntentFilter(ACTION_PERMISSION_DENIED)

    @JvmStatic
    fun Intent?.isPermission(permission: String) =
            this != null && this.scheme == SCHEME_PERMISSION && this.data?.schemeSpecificPart == permission

    @JvmStatic
    fun onRequestPermissionsResult(context: Context, permissions: Array<out String>, grantResults: IntArray) =
            getPermissionManager(context).onRequestPermissionsResult(permissions, grantResults)

}
