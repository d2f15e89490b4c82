package com.melsanor.apputils.common.util

import android.content.Context
import android.content.SharedPreferences
import java.util.Collections

/**
 * [SharedPreferences] with an explicit version, backed by another instance of [SharedPreferences].
 * Ensures [migrator] gets called at most once.
 *
 * May read lazily.
 *
 * @property previousVersion Completes any migration and returns the previous version. Null means there was no version.
 */
class MigratableSharedPreferences(
    private val delegate: SharedPreferences,
    /**
     * The new version to use.
     */
    val currentVersion: Int,
    /**
     * The key to store version in.
     */
    private val versionKey: String = DEFAULT_VERSION_KEY,
    /**
     * A callback for performing migrations.
     * Accessing this instance from the callback will cause a reentrancy exception.
     * @param editor The original editor of this instance.
     * @param readOnlyPreferences Read-only shared preferences for use with migration.
     * @param oldVersion Version to migrate from. Null means there was no previous version, which could also mean there were no preferences.
     * @param newVersion Version to migrate to.
     */
    private val migrator: (editor: SharedPreferences.Editor, readOnlyPreferences: ReadOnlySharedPreferences, oldVersion: Int?, newVersion: Int) -> Unit
) : SharedPreferences {

    /**
     * Wraps [delegate] for migrators that don't use a read-only preferences instance.
     */
    @Deprecated("Use the version that receives a shared preferences instance too")
    constructor(
        delegate: SharedPreferences,
        currentVersion: Int,
        versionKey: String = DEFAULT_VERSION_KEY,
        migrator: (editor: SharedPreferences.Editor, oldVersion: Int?, newVersion: Int) -> Unit
    ) : this(delegate, currentVersion, versionKey, { editor, _, oldVersion, newVersion ->
        migrator(editor, oldVersion, newVersion)
    })

    /**
     * Backs up [SharedPreferences] by name with explicit versions.
     * Ensures [migrator] gets called at most once.
     *
     * May read lazily.
     *
     * @param context usually application context
     * @param preferenceName preference name of the actual strings to store
     * @param currentVersion the new version to use
     * @param versionKey the key to store version in
     * @param migrator A callback for performing migrations. Accessing this instance from the callback will cause a reentrancy exception.
     */
    constructor(
        context: Context,
        preferenceName: String,
        currentVersion: Int,
        versionKey: String = DEFAULT_VERSION_KEY,
        migrator: (editor: SharedPreferences.Editor, readOnlyPreferences: ReadOnlySharedPreferences, oldVersion: Int?, newVersion: Int) -> Unit
    ) : this(context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE), currentVersion, versionKey, migrator)

    /**
     * Backs up [SharedPreferences] by name for migrators that don't use a read-only preferences instance.
     */
    @Deprecated("Use the version that receives a shared preferences instance too")
    constructor(
        context: Context,
        preferenceName: String,
        currentVersion: Int,
        versionKey: String = DEFAULT_VERSION_KEY,
        migrator: (editor: SharedPreferences.Editor, oldVersion: Int?, newVersion: Int) -> Unit
    ) : this(context, preferenceName, currentVersion, versionKey, { editor, _, oldVersion, newVersion ->
        migrator(editor, oldVersion, newVersion)
    })

    /**
     * Private lock object, so no outside code can hold the lock that guards migration.
     */
    private val mutex = Any()

    /**
     * Volatile so the unlocked check in init() sees a write made by another thread.
     */
    @Volatile
    private var isInitialized = false
    /**
     * Only true while the migrator runs. Another thread waits on the lock, so only a call from
     * inside the migrator finds it set.
     */
    @Volatile
    private var isInitializing = false

    /**
     * Written inside the lock before the volatile write of isInitialized, which makes it visible
     * to readers on the fast path.
     */
    private var storedPreviousVersion: Int? = null

    fun init() {
        // Fast path: after the first successful run, reads take no lock.
        if (isInitialized) return

        synchronized(mutex) {
            // Java monitors are reentrant, so a call from the migrator on the same thread passes
            // synchronized. This flag is what stops it.
            if (isInitializing) {
                throw IllegalStateException(
                    "Reentrant calls are not supported." +
                        " This is caused by accessing MigratableSharedPreferences from the migrator block."
                )
            }

            if (!isInitialized) {
                isInitializing = true
                try {

                // contains() separates "never versioned" (null) from a stored number. The -1
                // default is never returned, because the key is known to exist.
                val previousVersion = if(delegate.contains(versionKey)) {
                    delegate.getInt(versionKey, -1)
                } else {
                    null
                }

                // The migrator's edits and the new version share this one editor, so a single
                // apply() commits them together.
                val editor = delegate.edit()
                migrator(
                    editor,
                    ReadOnlySharedPreferences(delegate),
                    previousVersion,
                    currentVersion
                )
                // Written after the migrator, so this value wins over any version the migrator put
                // under versionKey.
                editor.putInt(versionKey, currentVersion)
                editor.apply()

                // Set before isInitialized, so previousVersion never returns a value from before
                // migration.
                this.storedPreviousVersion = previousVersion

                isInitialized = true
                } finally {
                    isInitializing = false
                }
            }
        }
    }

    val previousVersion: Int?
        get() {
            init()
            return storedPreviousVersion
        }

    override fun contains(key: String): Boolean {
        init()
        return delegate.contains(key)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        init()
        return delegate.getBoolean(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        init()
        return delegate.getInt(key, defValue)
    }

    /**
     * Callers get a read-only view; changes must go through edit().
     */
    override fun getAll(): MutableMap<String, *> {
        init()
        return Collections.unmodifiableMap(delegate.all)
    }

    /**
     * Migration runs before the editor is handed out, so caller edits always land after migrator
     * edits.
     */
    override fun edit(): SharedPreferences.Editor = delegate.run {
        init()
        edit()
    }

    override fun getLong(key: String, defValue: Long): Long {
        init()
        return delegate.getLong(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        init()
        return delegate.getFloat(key, defValue)
    }

    /**
     * Listener calls skip init(), so registering a listener does not start migration.
     */
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun getStringSet(key: String, defValue: MutableSet<String>?): MutableSet<String>? {
        init()
        return delegate.getStringSet(key, defValue)
    }

    override fun getString(key: String, defValue: String?): String? {
        init()
        return delegate.getString(key, defValue)
    }

    companion object {
        const val DEFAULT_VERSION_KEY = "version"
    }
}
