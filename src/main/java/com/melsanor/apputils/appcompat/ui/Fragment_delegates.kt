/*
 * Provides property delegates that keep a fragment's typed values in its arguments Bundle, with
 * one pair of factory functions for each supported type. Each factory returns an anonymous
 * subclass of NullableFragmentArgumentsProperty or NonNullFragmentArgumentsProperty and supplies
 * only two type-specific operations: how to read a value of that type from a bundle under a key,
 * and how to write it back. The parameterless overload declares a nullable property type. The
 * overload taking defaultValue declares a non-null type and passes that value to the base
 * constructor. List variants copy incoming lists into a new ArrayList, because the Bundle list
 * setters accept only ArrayList.
 */
package com.melsanor.apputils.appcompat.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.util.Collections
import kotlin.properties.ReadWriteProperty

/**
 * The two overrides are the only type-specific part of the delegate; everything else comes from
 * the base class. Bundle.getBoolean returns false, not null, for a missing key, so this getter on
 * its own cannot tell an absent entry from a stored false.
 */
fun booleanFragmentArguments(): ReadWriteProperty<Fragment, Boolean?> = object : NullableFragmentArgumentsProperty<Boolean>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getBoolean(key)
  override fun setValue(bundle: Bundle, key: String, value: Boolean) = bundle.putBoolean(key, value)
}

/**
 * Passes defaultValue to the base constructor and declares a non-null Boolean property. The getter
 * and setter are the same as in the nullable overload; only the base class and the declared type
 * differ.
 */
fun booleanFragmentArguments(defaultValue: Boolean): ReadWriteProperty<Fragment, Boolean> = object : NonNullFragmentArgumentsProperty<Boolean>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getBoolean(key)
  override fun setValue(bundle: Bundle, key: String, value: Boolean) = bundle.putBoolean(key, value)
}

/**
 * Array getters such as getBooleanArray return null when the key is absent or maps to a value of
 * another type. So, unlike the primitive getters, a missing entry shows up here as null.
 */
fun booleanArrayFragmentArguments(): ReadWriteProperty<Fragment, BooleanArray?> = object : NullableFragmentArgumentsProperty<BooleanArray>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getBooleanArray(key)
  override fun setValue(bundle: Bundle, key: String, value: BooleanArray) = bundle.putBooleanArray(key, value)
}

/**
 * Example: booleanArrayFragmentArguments(booleanArrayOf()) gives a BooleanArray property whose
 * base is constructed with the empty array as its default value.
 */
fun booleanArrayFragmentArguments(defaultValue: BooleanArray): ReadWriteProperty<Fragment, BooleanArray> = object : NonNullFragmentArgumentsProperty<BooleanArray>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getBooleanArray(key)
  override fun setValue(bundle: Bundle, key: String, value: BooleanArray) = bundle.putBooleanArray(key, value)
}

/**
 * getByte returns 0 for a missing key, which is the same result as a stored 0.
 */
fun byteFragmentArguments(): ReadWriteProperty<Fragment, Byte?> = object : NullableFragmentArgumentsProperty<Byte>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getByte(key)
  override fun setValue(bundle: Bundle, key: String, value: Byte) = bundle.putByte(key, value)
}

fun byteFragmentArguments(defaultValue: Byte): ReadWriteProperty<Fragment, Byte> = object : NonNullFragmentArgumentsProperty<Byte>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getByte(key)
  override fun setValue(bundle: Bundle, key: String, value: Byte) = bundle.putByte(key, value)
}

/**
 * getByteArray returns null when the key is absent, so null here covers both "never set" and
 * "stored under another type".
 */
fun byteArrayFragmentArguments(): ReadWriteProperty<Fragment, ByteArray?> = object : NullableFragmentArgumentsProperty<ByteArray>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getByteArray(key)
  override fun setValue(bundle: Bundle, key: String, value: ByteArray) = bundle.putByteArray(key, value)
}

fun byteArrayFragmentArguments(defaultValue: ByteArray): ReadWriteProperty<Fragment, ByteArray> = object : NonNullFragmentArgumentsProperty<ByteArray>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getByteArray(key)
  override fun setValue(bundle: Bundle, key: String, value: ByteArray) = bundle.putByteArray(key, value)
}

fun charFragmentArguments(): ReadWriteProperty<Fragment, Char?> = object : NullableFragmentArgumentsProperty<Char>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getChar(key)
  override fun setValue(bundle: Bundle, key: String, value: Char) = bundle.putChar(key, value)
}

fun charFragmentArguments(defaultValue: Char): ReadWriteProperty<Fragment, Char> = object : NonNullFragmentArgumentsProperty<Char>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getChar(key)
  override fun setValue(bundle: Bundle, key: String, value: Char) = bundle.putChar(key, value)
}

/**
 * Same pattern as the other array types: the getter yields null for an absent key, and the setter
 * stores the given CharArray under the key.
 */
fun charArrayFragmentArguments(): ReadWriteProperty<Fragment, CharArray?> = object : NullableFragmentArgumentsProperty<CharArray>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getCharArray(key)
  override fun setValue(bundle: Bundle, key: String, value: CharArray) = bundle.putCharArray(key, value)
}

fun charArrayFragmentArguments(defaultValue: CharArray): ReadWriteProperty<Fragment, CharArray> = object : NonNullFragmentArgumentsProperty<CharArray>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getCharArray(key)
  override fun setValue(bundle: Bundle, key: String, value: CharArray) = bundle.putCharArray(key, value)
}

/**
 * getShort returns 0 for a missing key.
 */
fun shortFragmentArguments(): ReadWriteProperty<Fragment, Short?> = object : NullableFragmentArgumentsProperty<Short>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getShort(key)
  override fun setValue(bundle: Bundle, key: String, value: Short) = bundle.putShort(key, value)
}

fun shortFragmentArguments(defaultValue: Short): ReadWriteProperty<Fragment, Short> = object : NonNullFragmentArgumentsProperty<Short>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getShort(key)
  override fun setValue(bundle: Bundle, key: String, value: Short) = bundle.putShort(key, value)
}

fun shortArrayFragmentArguments(): ReadWriteProperty<Fragment, ShortArray?> = object : NullableFragmentArgumentsProperty<ShortArray>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getShortArray(key)
  override fun setValue(bundle: Bundle, key: String, value: ShortArray) = bundle.putShortArray(key, value)
}

fun shortArrayFragmentArguments(defaultValue: ShortArray): ReadWriteProperty<Fragment, ShortArray> = object : NonNullFragmentArgumentsProperty<ShortArray>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getShortArray(key)
  override fun setValue(bundle: Bundle, key: String, value: ShortArray) = bundle.putShortArray(key, value)
}

/**
 * Trace: after the property is set to 5, putInt stores 5 and getInt reads back 5. If it was never
 * set, getInt returns 0, not null.
 */
fun intFragmentArguments(): ReadWriteProperty<Fragment, Int?> = object : NullableFragmentArgumentsProperty<Int>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getInt(key)
  override fun setValue(bundle: Bundle, key: String, value: Int) = bundle.putInt(key, value)
}

fun intFragmentArguments(defaultValue: Int): ReadWriteProperty<Fragment, Int> = object : NonNullFragmentArgumentsProperty<Int>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getInt(key)
  override fun setValue(bundle: Bundle, key: String, value: Int) = bundle.putInt(key, value)
}

/**
 * getIntArray returns null when the key is absent; putIntArray overwrites any earlier value under
 * the same key.
 */
fun intArrayFragmentArguments(): ReadWriteProperty<Fragment, IntArray?> = object : NullableFragmentArgumentsProperty<IntArray>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getIntArray(key)
  override fun setValue(bundle: Bundle, key: String, value: IntArray) = bundle.putIntArray(key, value)
}

fun intArrayFragmentArguments(defaultValue: IntArray): ReadWriteProperty<Fragment, IntArray> = object : NonNullFragmentArgumentsProperty<IntArray>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getIntArray(key)
  override fun setValue(bundle: Bundle, key: String, value: IntArray) = bundle.putIntArray(key, value)
}

/**
 * getLong returns 0L for a missing key.
 */
fun longFragmentArguments(): ReadWriteProperty<Fragment, Long?> = object : NullableFragmentArgumentsProperty<Long>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getLong(key)
  override fun setValue(bundle: Bundle, key: String, value: Long) = bundle.putLong(key, value)
}

fun longFragmentArguments(defaultValue: Long): ReadWriteProperty<Fragment, Long> = object : NonNullFragmentArgumentsProperty<Long>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getLong(key)
  override fun setValue(bundle: Bundle, key: String, value: Long) = bundle.putLong(key, value)
}

fun longArrayFragmentArguments(): ReadWriteProperty<Fragment, LongArray?> = object : NullableFragmentArgumentsProperty<LongArray>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getLongArray(key)
  override fun setValue(bundle: Bundle, key: String, value: LongArray) = bundle.putLongArray(key, value)
}

fun longArrayFragmentArguments(defaultValue: LongArray): ReadWriteProperty<Fragment, LongArray> = object : NonNullFragmentArgumentsProperty<LongArray>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getLongArray(key)
  override fun setValue(bundle: Bundle, key: String, value: LongArray) = bundle.putLongArray(key, value)
}

/**
 * getFloat returns 0.0f for a missing key.
 */
fun floatFragmentArguments(): ReadWriteProperty<Fragment, Float?> = object : NullableFragmentArgumentsProperty<Float>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getFloat(key)
  override fun setValue(bundle: Bundle, key: String, value: Float) = bundle.putFloat(key, value)
}

fun floatFragmentArguments(defaultValue: Float): ReadWriteProperty<Fragment, Float> = object : NonNullFragmentArgumentsProperty<Float>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getFloat(key)
  override fun setValue(bundle: Bundle, key: String, value: Float) = bundle.putFloat(key, value)
}

fun floatArrayFragmentArguments(): ReadWriteProperty<Fragment, FloatArray?> = object : NullableFragmentArgumentsProperty<FloatArray>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getFloatArray(key)
  override fun setValue(bundle: Bundle, key: String, value: FloatArray) = bundle.putFloatArray(key, value)
}

fun floatArrayFragmentArguments(defaultValue: FloatArray): ReadWriteProperty<Fragment, FloatArray> = object : NonNullFragmentArgumentsProperty<FloatArray>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getFloatArray(key)
  override fun setValue(bundle: Bundle, key: String, value: FloatArray) = bundle.putFloatArray(key, value)
}

/**
 * getDouble returns 0.0 for a missing key.
 */
fun doubleFragmentArguments(): ReadWriteProperty<Fragment, Double?> = object : NullableFragmentArgumentsProperty<Double>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getDouble(key)
  override fun setValue(bundle: Bundle, key: String, value: Double) = bundle.putDouble(key, value)
}

fun doubleFragmentArguments(defaultValue: Double): ReadWriteProperty<Fragment, Double> = object : NonNullFragmentArgumentsProperty<Double>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getDouble(key)
  override fun setValue(bundle: Bundle, key: String, value: Double) = bundle.putDouble(key, value)
}

fun doubleArrayFragmentArguments(): ReadWriteProperty<Fragment, DoubleArray?> = object : NullableFragmentArgumentsProperty<DoubleArray>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getDoubleArray(key)
  override fun setValue(bundle: Bundle, key: String, value: DoubleArray) = bundle.putDoubleArray(key, value)
}

fun doubleArrayFragmentArguments(defaultValue: DoubleArray): ReadWriteProperty<Fragment, DoubleArray> = object : NonNullFragmentArgumentsProperty<DoubleArray>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getDoubleArray(key)
  override fun setValue(bundle: Bundle, key: String, value: DoubleArray) = bundle.putDoubleArray(key, value)
}

/**
 * getString returns null when the key is absent, so a null read means the value was never set or
 * was stored as another type.
 */
fun stringFragmentArguments(): ReadWriteProperty<Fragment, String?> = object : NullableFragmentArgumentsProperty<String>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getString(key)
  override fun setValue(bundle: Bundle, key: String, value: String) = bundle.putString(key, value)
}

/**
 * getString still returns String? here; only the declared property type, String, and the default
 * value handed to the base constructor differ from the nullable overload.
 */
fun stringFragmentArguments(defaultValue: String): ReadWriteProperty<Fragment, String> = object : NonNullFragmentArgumentsProperty<String>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getString(key)
  override fun setValue(bundle: Bundle, key: String, value: String) = bundle.putString(key, value)
}

/**
 * The getter wraps the bundle's ArrayList in Collections.unmodifiableList. A caller that casts the
 * result to MutableList and tries to add an element gets UnsupportedOperationException instead of
 * changing the list stored in the bundle.
 */
fun stringListFragmentArguments(): ReadWriteProperty<Fragment, List<String>?> = object : NullableFragmentArgumentsProperty<List<String>>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getStringArrayList(key)?.let(Collections::unmodifiableList)
  override fun setValue(bundle: Bundle, key: String, value: List<String>) {
    // putStringArrayList takes only an ArrayList, so the list is copied. The copy also separates
    // the stored list from the caller's: pass mutableListOf("a"), then add "b" to it, and the
    // bundle still holds ["a"].
    bundle.putStringArrayList(key, ArrayList(value))
  }
}

fun stringListFragmentArguments(defaultValue: List<String>): ReadWriteProperty<Fragment, List<String>> = object : NonNullFragmentArgumentsProperty<List<String>>(defaultValue) {
  // Returns the ArrayList held by the bundle as it is, or null when the key is absent.
  override fun getValue(bundle: Bundle, key: String) = bundle.getStringArrayList(key)
  override fun setValue(bundle: Bundle, key: String, value: List<String>) {
    bundle.putStringArrayList(key, ArrayList(value))
  }
}

/**
 * getCharSequence returns null when the key is absent; the setter stores the given CharSequence
 * under the key as it is.
 */
fun charSequenceFragmentArguments(): ReadWriteProperty<Fragment, CharSequence?> = object : NullableFragmentArgumentsProperty<CharSequence>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getCharSequence(key)
  override fun setValue(bundle: Bundle, key: String, value: CharSequence) = bundle.putCharSequence(key, value)
}

fun charSequenceFragmentArguments(defaultValue: CharSequence): ReadWriteProperty<Fragment, CharSequence> = object : NonNullFragmentArgumentsProperty<CharSequence>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getCharSequence(key)
  override fun setValue(bundle: Bundle, key: String, value: CharSequence) = bundle.putCharSequence(key, value)
}

fun charSequenceListFragmentArguments(): ReadWriteProperty<Fragment, List<CharSequence>?> = object : NullableFragmentArgumentsProperty<List<CharSequence>>() {
  // Wrapped with Collections::unmodifiableList in the same way as the string list getter; the safe
  // call skips the wrapping and yields null when the key is absent.
  override fun getValue(bundle: Bundle, key: String) = bundle.getCharSequenceArrayList(key)?.let(Collections::unmodifiableList)
  override fun setValue(bundle: Bundle, key: String, value: List<CharSequence>) {
    // Copied into a new ArrayList because putCharSequenceArrayList accepts only ArrayList.
    bundle.putCharSequenceArrayList(key, ArrayList(value))
  }
}

fun charSequenceListFragmentArguments(defaultValue: List<CharSequence>): ReadWriteProperty<Fragment, List<CharSequence>> = object : NonNullFragmentArgumentsProperty<List<CharSequence>>(defaultValue) {
  // Returns the bundle's ArrayList directly, or null when the key is absent.
  override fun getValue(bundle: Bundle, key: String) = bundle.getCharSequenceArrayList(key)
  override fun setValue(bundle: Bundle, key: String, value: List<CharSequence>) {
    bundle.putCharSequenceArrayList(key, ArrayList(value))
  }
}

/**
 * P is inferred from the declared property type, for example a Parcelable data class.
 * getParcelable<P> hands back the stored object typed as P, so the key must hold a P or a subtype
 * of it.
 */
fun <P : Parcelable> parcelableFragmentArguments(): ReadWriteProperty<Fragment, P?> = object : NullableFragmentArgumentsProperty<P>() {
  override fun getValue(bundle: Bundle, key: String) = bundle.getParcelable<P>(key)
  override fun setValue(bundle: Bundle, key: String, value: P) = bundle.putParcelable(key, value)
}

/**
 * Same read and write as the nullable overload. defaultValue goes to the base constructor, and the
 * property type is the non-null P.
 */
fun <P : Parcelable> parcelableFragmentArguments(defaultValue: P): ReadWriteProperty<Fragment, P> = object : NonNullFragmentArgumentsProperty<P>(defaultValue) {
  override fun getValue(bundle: Bundle, key: String) = bundle.getParcelable<P>(key)
  override fun setValue(bundle: Bundle, key: String, value: P) = bundle.putParcelable(key, value)
}

fun <P : Parcelable> parcelableListFragmentArguments(): ReadWriteProperty<Fragment, List<P>?> = object : NullableFragmentArgumentsProperty<List<P>>() {
  // getParcelableArrayList returns the stored ArrayList as it is, or null when the key is absent.
  // Elements are typed as P, so the list stored under the key must contain P values.
  override fun getValue(bundle: Bundle, key: String) = bundle.getParcelableArrayList<P>(key)
  override fun setValue(bundle: Bundle, key: String, value: List<P>) {
    // Copied into a new ArrayList because putParcelableArrayList accepts only ArrayList. Later
    // changes to the caller's list therefore do not reach the bundle.
    bundle.putParcelableArrayList(key, ArrayList(value))
  }
}

fun <P : Parcelable> parcelableListFragmentArguments(defaultValue: List<P>): ReadWriteProperty<Fragment, List<P>> = object : NonNullFragmentArgumentsProperty<List<P>>(defaultValue) {
  // Same read and write as the nullable parcelable list overload, with defaultValue passed to the
  // base constructor.
  override fun getValue(bundle: Bundle, key: String) = bundle.getParcelableArrayList<P>(key)
  override fun setValue(bundle: Bundle, key: String, value: List<P>) {
    bundle.putParcelableArrayList(key, ArrayList(value))
  }
}

// Runs block on the fragment's arguments, creating and attaching an empty bundle first if there is none.
private fun Fragment.withArguments(block: Bundle.() -> Unit) {
  // The new bundle is assigned to arguments before block runs; otherwise writes made inside block
  // would go to a detached Bundle and be lost. On later calls arguments is non-null, so the same
  // bundle is reused. Fragment.setArguments throws IllegalStateException once the fragment's state
  // has been saved, so the creating branch has to run before that point.
  val bundle = arguments ?: Bundle().also { arguments = it }
  // block runs with the bundle as its receiver, so calls such as putInt(key, value) inside it
  // write straight into the fragment's arguments.
  block(bundle)
}
