/*
 * Gives read-only access to another SharedPreferences. Every read and listener call passes
 * straight to the delegate, while edit() and the write helpers throw
 * UnsupportedOperationException. The write members carry error-level deprecations, so a call made
 * through this type does not compile. The runtime throw covers callers that reach edit() through a
 * plain SharedPreferences reference, where the annotation has no effect. Their Nothing return type
 * tells the compiler that code after such a call never runs.
 */
package com.melsanor.apputils.common.util

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import kotlin.DeprecationLevel.ERROR

/**
 * A read-only view of another [SharedPreferences].
 *
 * Note that this only makes the interface read-only, internal data can still be modified by other callers.
 */
@Suppress("MemberVisibilityCanBePrivate")
class ReadOnlySharedPreferences(
	private val delegate: SharedPreferences
) : SharedPreferences {

	/**
	 * A caller typed only as SharedPreferences compiles and hits this throw at runtime. Code that
	 * receives a read-only view must therefore not try to edit it.
	 */
	@Deprecated("This shared preferences cannot be edited", level = ERROR)
	override fun edit(): Nothing = throw UnsupportedOperationException("This shared preferences cannot be edited")

	/**
	 * These overloads match write helpers that take a commit flag, and edit with a receiver
	 * lambda. Members take precedence over extension functions with the same signature, so a
	 * matching call resolves here and fails to compile instead of writing through to the delegate.
	 */
	@Deprecated("This shared preferences cannot be edited", level = ERROR)
	fun edit(commit: Boolean = false, action: Editor.() -> Unit): Nothing = throw UnsupportedOperationException("This shared preferences cannot be edited")

	@Deprecated("This shared preferences cannot be edited", level = ERROR)
	fun putLong(key: String, value: Long, commit: Boolean = false): Nothing = throw UnsupportedOperationException("This shared preferences cannot be edited")

	@Deprecated("This shared preferences cannot be edited", level = ERROR)
	fun putFloat(key: String, value: Float, commit: Boolean = false): Nothing = throw UnsupportedOperationException("This shared preferences cannot be edited")

	@Deprecated("This shared preferences cannot be edited", level = ERROR)
	fun putInt(key: String, value: Int, commit: Boolean = false): Nothing = throw UnsupportedOperationException("This shared preferences cannot be edited")

	@Deprecated("This shared preferences cannot be edited", level = ERROR)
	fun putBoolean(key: String, value: Boolean, commit: Boolean = false): Nothing = throw UnsupportedOperationException("This shared preferences cannot be edited")

	@Deprecated("This shared preferences cannot be edited", level = ERROR)
	fun putString(key: String, value: String?, commit: Boolean = false): Nothing = throw UnsupportedOperationException("This shared preferences cannot be edited")

	@Deprecated("This shared preferences cannot be edited", level = ERROR)
	fun putStringSet(key: String, value: Set<String>?, commit: Boolean = false): Nothing = throw UnsupportedOperationException("This shared preferences cannot be edited")

	@Deprecated("This shared preferences cannot be edited", level = ERROR)
	fun remove(key: String, commit: Boolean = false): Nothing = throw UnsupportedOperationException("This shared preferences cannot be edited")

	@Deprecated("This shared preferences cannot be edited", level = ERROR)
	fun clear(commit: Boolean = false): Nothing = throw UnsupportedOperationException("This shared preferences cannot be edited")

	override fun contains(key: String) = delegate.contains(key)
	override fun getAll() = delegate.all
	override fun getBoolean(key: String, defValue: Boolean) = delegate.getBoolean(key, defValue)
	override fun getFloat(key: String, defValue: Float) = delegate.getFloat(key, defValue)
	override fun getInt(key: String, defValue: Int) = delegate.getInt(key, defValue)
	override fun getLong(key: String, defValue: Long) = delegate.getLong(key, defValue)
	override fun getString(key: String, defValue: String?) = delegate.getString(key, defValue)
	override fun getStringSet(key: String, defValues: Set<String>?) = delegate.getStringSet(key, defValues)
	/**
	 * Listeners are registered on the delegate, so they fire for edits made through any other
	 * reference to it. The same listener object must be passed to unregister.
	 */
	override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) = delegate.registerOnSharedPreferenceChangeListener(listener)
	override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) = delegate.unregisterOnSharedPreferenceChangeListener(listener)
}
