/*
 * Keeps the names of requested permissions as one string set in SharedPreferences under a single
 * key. Reads build a fresh unmodifiable view, or an empty set when the key is missing.
 * addAskedPermissions does a read-modify-write inside a lock on the preferences object, so
 * concurrent adders in this process do not drop each other's names.
 */
package com.melsanor.apputils.appcompat.permissions

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.melsanor.apputils.common.util.getStringSet
import com.melsanor.apputils.common.util.putStringSet
import java.util.Collections

/**
 * Implementation of [PermissionManager] which saves permission data to a [SharedPreferences].
 */
@Deprecated(
    message = """Since Android 11, it's not useful to store whether a permission has been asked for since they can be removed later; hence this class serves little purpose.""",
)
class PreferencesBackedPermissionManager(
    context: Context,
    val preferences: SharedPreferences,
) : BasePermissionManager(context.applicationContext) {

    constructor(
        context: Context,
        preferencesName: String = DEFAULT_PREFERENCE_NAME,
    ) : this(context, context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE))

    // Could save asked permissions even if we write them from different threads
    private val writeLock: Any = preferences

    override val askedPermissions: Set<String>
        get() = preferences.getStringSet(KEY_ASKED_PERMISSIONS)?.let { Collections.unmodifiableSet(it) } ?: setOf()

    @SuppressLint("ApplySharedPref")
    private fun setAskedPermissions(value: Set<String>) {
        preferences.putStringSet(KEY_ASKED_PERMISSIONS, value)
    }

    override fun addAskedPermissions(permissions: Collection<String>) {
        synchronized(writeLock) {
            // addAll returns false when nothing new was added, so no write happens: stored {A}
            // plus [A] writes nothing, while stored {A} plus [A, B] writes {A, B}.
            askedPermissions.toMutableSet()
                .takeIf { askedPermissions -> askedPermissions.addAll(permissions) }
                ?.also { askedPermissions -> setAskedPermissions(askedPermissions) }
        }
    }

    /**
     * Reads the stored set directly and answers false when the key was never written.
     */
    override fun hasAskedForPermission(permission: String): Boolean =
        preferences.getStringSet(KEY_ASKED_PERMISSIONS)?.contains(permission) ?: false

    companion object {
        const val DEFAULT_PREFERENCE_NAME = "permissions"
        private const val KEY_ASKED_PERMISSIONS = "asked_permissions"
    }
}
