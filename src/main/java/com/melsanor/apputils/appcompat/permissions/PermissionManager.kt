package com.melsanor.apputils.appcompat.permissions

import android.app.Activity

/**
 * Interface for managing information about permissions.
 */
@Deprecated(
    message = """Since Android 11, it's not useful to store whether a permission has been asked for since they can be removed later; hence this class serves little purpose.""",
)
/**
 * Recording that a permission was asked for says nothing about whether it is currently granted;
 * hasPermission is the grant check.
 */
interface PermissionManager {

    /**
     * The names of the permissions that at some point has been asked for.
     * Note that this in of course no guarantee that the user has granted, or even seen the permission.
     */
    @Suppress("DEPRECATION")
    @Deprecated(
        message = """Since Android 11, knowing whether or not you have asked for a permission is not very useful.""",
    )
    val askedPermissions: Set<String>

    /**
     * Saves the [permissions] as "asked" for, or simply ignore them if already asked for.
     */
    @Suppress("DEPRECATION")
    @Deprecated(
        message = """Since Android 11, knowing whether or not you have asked for a permission is not very useful.""",
    )
    fun addAskedPermissions(permissions: Collection<String>)

    /**
     * Returns whether [permission] has ever been asked for.
     * Note that this in of course no guarantee that the user has granted, or even seen the permission.
     */
    @Suppress("DEPRECATION")
    @Deprecated(
        message = """Since Android 11, knowing whether or not you have asked for a permission is not very useful.""",
    )
    fun hasAskedForPermission(permission: String): Boolean

    /** Returns whether [permission] is granted or not. */
    @Deprecated(
        message = """Use Context extension""",
        replaceWith = ReplaceWith("context.hasPermission(permission)", "com.melsanor.apputils.appcompat.ui.hasPermission")
    )
    fun hasPermission(permission: String): Boolean

    /** Returns whether [permission] should be asked for. */
    @Deprecated(
        message = """Since Android 11, the result of this method is not correct and should not be relied upon; there is no good replacement.""",
    )
    fun shouldAskForPermission(activity: Activity, permission: String): Boolean

    /** Returns whether it's possible to ask for [permission], i.e. that it's possible for the user to see the request dialog. */
    @Deprecated(
        message = """Since Android 11, the result of this method is not correct and should not be relied upon.""",
        replaceWith = ReplaceWith(
            expression = "!activity.hasPermission(permission)",
            imports = arrayOf("com.melsanor.apputils.appcompat.ui.hasPermission"),
        ),
    )
    fun canAskForPermission(activity: Activity, permission: String): Boolean

    /** Registers a permission [listener]. */
    fun addListener(listener: Listener)

    /** Removes a permission [listener]. */
    fun removeListener(listener: Listener)

    /** Call in your Activity/Fragments onRequestPermissionsResult */
    fun onRequestPermissionsResult(permissions: Array<out String>, grantResults: IntArray)

    /**
     * Listen for permission changes
     */
    interface Listener {
        // Both callbacks default to doing nothing, so a listener overrides only the one it needs.
        fun onPermissionGranted(permission: String) = Unit
        fun onPermissionDenied(permission: String) = Unit
    }
}

/**
 * Convenience overload for a fixed list of names. asList wraps the vararg array without copying
 * it, and a call with no arguments passes an empty collection.
 */
fun PermissionManager.addAskedPermissions(vararg permissions: String) {
    addAskedPermissions(permissions.asList())
}
