/*
 * Wraps a SharedPreferences and forwards every interface method to it unchanged. It adds
 * one-argument getters with fixed defaults, and single-value setters that each open an editor,
 * write one change and apply it. A secondary constructor opens a private preference file by name.
 * init() makes the backing store load before first use.
 */
package com.melsanor.apputils.common.util

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener

/**
 * A key-value store with typed setters and getters.
 *
 * @property prefs the underlying [SharedPreferences]
 */
@Deprecated("This class serves no purpose, use the extensions on SharedPreferences instead")
class Preferences(
	private val prefs: SharedPreferences
) : SharedPreferences {

	constructor(context: Context, preferenceName: String) :
		this(context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE))

	/**
	 * If the store is a MigratableSharedPreferences, its own init() runs. Otherwise the cast
	 * yields null, so the elvis branch does a contains() read instead.
	 */
	fun init() {
		(prefs as? MigratableSharedPreferences)?.init() ?: prefs.contains("foo") // Trigger loading
	}

	/**
	 * A missing key reads as 0L. The other one-argument getters follow the same rule with 0f, 0,
	 * false and null.
	 */
	fun getLong(key: String) = getLong(key, 0L)
	fun putLong(key: String, value: Long) {
		val editor = prefs.edit()
		editor.putLong(key, value)
		// apply() updates memory at once and writes to disk in the background, so a failed disk
		// write is not reported. Each put opens its own editor, so several puts are several
		// separate commits.
		editor.apply()
	}

	fun getFloat(key: String) = getFloat(key, 0f)
	fun putFloat(key: String, value: Float) {
		val editor = prefs.edit()
		editor.putFloat(key, value)
		editor.apply()
	}

	fun getInt(key: String) = getInt(key, 0)
	fun putInt(key: String, value: Int) {
		val editor = prefs.edit()
		editor.putInt(key, value)
		editor.apply()
	}

	fun getBoolean(key: String) = getBoolean(key, false)
	fun putBoolean(key: String, value: Boolean) {
		val editor = prefs.edit()
		editor.putBoolean(key, value)
		editor.apply()
	}

	fun getString(key: String) = getString(key, null)
	/**
	 * A null value removes the key, as SharedPreferences.Editor.putString does.
	 */
	fun putString(key: String, value: String?) {
		val editor = prefs.edit()
		editor.putString(key, value)
		editor.apply()
	}

	fun getStringSet(key: String) = getStringSet(key, null)
	fun putStringSet(key: String, value: Set<String>?) {
		val editor = prefs.edit()
		editor.putStringSet(key, value)
		editor.apply()
	}

	fun remove(key: String) {
		val editor = prefs.edit()
		editor.remove(key)
		editor.apply()
	}

	fun clear() {
		val editor = prefs.edit()
		editor.clear()
		editor.apply()
	}

	override fun contains(key: String) = prefs.contains(key)
	/**
	 * Returns the backing editor, so several changes can be grouped into one apply or commit.
	 */
	override fun edit() = prefs.edit()
	override fun getAll() = prefs.all
	override fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)
	override fun getFloat(key: String, defValue: Float) = prefs.getFloat(key, defValue)
	override fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)
	override fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)
	override fun getString(key: String, defValue: String?) = prefs.getString(key, defValue)
	override fun getStringSet(key: String, defValues: Set<String>?) = prefs.getStringSet(key, defValues)
	override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) = prefs.registerOnSharedPreferenceChangeListener(listener)
	override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) = prefs.unregisterOnSharedPreferenceChangeListener(listener)
}
