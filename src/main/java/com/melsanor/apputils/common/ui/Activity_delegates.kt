/*
 * Builds ReadWriteProperty delegates that let an Activity property be read from and written to a
 * Bundle, with one pair of factories for each supported value type. The no-argument factory of
 * each pair gives a nullable property built on NullableActivityArgumentsProperty. The overload
 * taking defaultValue gives a non-null property built on NonNullActivityArgumentsProperty and
 * hands defaultValue to it. Each anonymous object only maps Bundle.getValue and Bundle.setValue
 * onto the Bundle getter and putter for its type, leaving the choice of key and the use of
 * defaults to the base class. withExtras copies the intent's extras, lets a block change the copy,
 * then writes the copy back.
 */
package com.melsanor.apputils.common.ui

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable

import java.util.ArrayList
import java.util.Collections

import kotlin.properties.ReadWriteProperty

/**
 * Boolean pair. The Bundle.getValue and Bundle.setValue extensions are the only hooks each object
 * supplies. They take the Bundle as receiver, so getBoolean and putBoolean resolve to Bundle
 * members with no explicit receiver.
 */
fun booleanActivityArguments(): ReadWriteProperty<Activity, Boolean?> = object : NullableActivityArgumentsProperty<Boolean>() {
	// getBoolean returns a non-null Boolean, which widens to the Boolean? return type that
	// getValue declares.
	override fun Bundle.getValue(key: String): Boolean? = getBoolean(key)
	override fun Bundle.setValue(key: String, value: Boolean) = putBoolean(key, value)
}
/**
 * Has the same getter and putter as the nullable form. It differs only in the base class and in
 * the defaultValue passed to it.
 */
fun booleanActivityArguments(defaultValue: Boolean): ReadWriteProperty<Activity, Boolean> = object : NonNullActivityArgumentsProperty<Boolean>(defaultValue) {
	override fun Bundle.getValue(key: String): Boolean? = getBoolean(key)
	override fun Bundle.setValue(key: String, value: Boolean) = putBoolean(key, value)
}
/**
 * Boolean arrays are stored by their own Bundle key type, separate from the single Boolean values
 * above.
 */
fun booleanArrayActivityArguments(): ReadWriteProperty<Activity, BooleanArray?> = object : NullableActivityArgumentsProperty<BooleanArray>() {
	// getBooleanArray returns null when the key is missing or holds another type. The array
	// getters below behave the same way.
	override fun Bundle.getValue(key: String): BooleanArray? = getBooleanArray(key)
	override fun Bundle.setValue(key: String, value: BooleanArray) = putBooleanArray(key, value)
}
/**
 * The defaultValue array is handed to the base class as it is, not copied.
 */
fun booleanArrayActivityArguments(defaultValue: BooleanArray): ReadWriteProperty<Activity, BooleanArray> = object : NonNullActivityArgumentsProperty<BooleanArray>(defaultValue) {
	override fun Bundle.getValue(key: String): BooleanArray? = getBooleanArray(key)
	override fun Bundle.setValue(key: String, value: BooleanArray) = putBooleanArray(key, value)
}

/**
 * Byte pair, mapped onto getByte and putByte.
 */
fun byteActivityArguments(): ReadWriteProperty<Activity, Byte?> = object : NullableActivityArgumentsProperty<Byte>() {
	override fun Bundle.getValue(key: String): Byte? = getByte(key)
	override fun Bundle.setValue(key: String, value: Byte) = putByte(key, value)
}
fun byteActivityArguments(defaultValue: Byte): ReadWriteProperty<Activity, Byte> = object : NonNullActivityArgumentsProperty<Byte>(defaultValue) {
	override fun Bundle.getValue(key: String): Byte? = getByte(key)
	override fun Bundle.setValue(key: String, value: Byte) = putByte(key, value)
}
/**
 * ByteArray pair; the arrays go through getByteArray and putByteArray unchanged.
 */
fun byteArrayActivityArguments(): ReadWriteProperty<Activity, ByteArray?> = object : NullableActivityArgumentsProperty<ByteArray>() {
	override fun Bundle.getValue(key: String): ByteArray? = getByteArray(key)
	override fun Bundle.setValue(key: String, value: ByteArray) = putByteArray(key, value)
}
fun byteArrayActivityArguments(defaultValue: ByteArray): ReadWriteProperty<Activity, ByteArray> = object : NonNullActivityArgumentsProperty<ByteArray>(defaultValue) {
	override fun Bundle.getValue(key: String): ByteArray? = getByteArray(key)
	override fun Bundle.setValue(key: String, value: ByteArray) = putByteArray(key, value)
}

/**
 * Char pair. The value is stored as a Bundle char entry, not as a String, so it can't be read back
 * with the string delegates.
 */
fun charActivityArguments(): ReadWriteProperty<Activity, Char?> = object : NullableActivityArgumentsProperty<Char>() {
	override fun Bundle.getValue(key: String): Char? = getChar(key)
	override fun Bundle.setValue(key: String, value: Char) = putChar(key, value)
}
fun charActivityArguments(defaultValue: Char): ReadWriteProperty<Activity, Char> = object : NonNullActivityArgumentsProperty<Char>(defaultValue) {
	override fun Bundle.getValue(key: String): Char? = getChar(key)
	override fun Bundle.setValue(key: String, value: Char) = putChar(key, value)
}
/**
 * CharArray pair, mapped onto getCharArray and putCharArray.
 */
fun charArrayActivityArguments(): ReadWriteProperty<Activity, CharArray?> = object : NullableActivityArgumentsProperty<CharArray>() {
	override fun Bundle.getValue(key: String): CharArray? = getCharArray(key)
	override fun Bundle.setValue(key: String, value: CharArray) = putCharArray(key, value)
}
fun charArrayActivityArguments(defaultValue: CharArray): ReadWriteProperty<Activity, CharArray> = object : NonNullActivityArgumentsProperty<CharArray>(defaultValue) {
	override fun Bundle.getValue(key: String): CharArray? = getCharArray(key)
	override fun Bundle.setValue(key: String, value: CharArray) = putCharArray(key, value)
}

/**
 * Short pair and, below it, the ShortArray pair; each follows the same pattern as the Boolean
 * pair.
 */
fun shortActivityArguments(): ReadWriteProperty<Activity, Short?> = object : NullableActivityArgumentsProperty<Short>() {
	override fun Bundle.getValue(key: String): Short? = getShort(key)
	override fun Bundle.setValue(key: String, value: Short) = putShort(key, value)
}
fun shortActivityArguments(defaultValue: Short): ReadWriteProperty<Activity, Short> = object : NonNullActivityArgumentsProperty<Short>(defaultValue) {
	override fun Bundle.getValue(key: String): Short? = getShort(key)
	override fun Bundle.setValue(key: String, value: Short) = putShort(key, value)
}
fun shortArrayActivityArguments(): ReadWriteProperty<Activity, ShortArray?> = object : NullableActivityArgumentsProperty<ShortArray>() {
	override fun Bundle.getValue(key: String): ShortArray? = getShortArray(key)
	override fun Bundle.setValue(key: String, value: ShortArray) = putShortArray(key, value)
}
fun shortArrayActivityArguments(defaultValue: ShortArray): ReadWriteProperty<Activity, ShortArray> = object : NonNullActivityArgumentsProperty<ShortArray>(defaultValue) {
	override fun Bundle.getValue(key: String): ShortArray? = getShortArray(key)
	override fun Bundle.setValue(key: String, value: ShortArray) = putShortArray(key, value)
}

/**
 * Int pair. An Int stored here is read back only by a delegate that uses getInt, not by the Long
 * or Short delegates.
 */
fun intActivityArguments(): ReadWriteProperty<Activity, Int?> = object : NullableActivityArgumentsProperty<Int>() {
	override fun Bundle.getValue(key: String): Int? = getInt(key)
	override fun Bundle.setValue(key: String, value: Int) = putInt(key, value)
}
fun intActivityArguments(defaultValue: Int): ReadWriteProperty<Activity, Int> = object : NonNullActivityArgumentsProperty<Int>(defaultValue) {
	override fun Bundle.getValue(key: String): Int? = getInt(key)
	override fun Bundle.setValue(key: String, value: Int) = putInt(key, value)
}
/**
 * IntArray pair, mapped onto getIntArray and putIntArray.
 */
fun intArrayActivityArguments(): ReadWriteProperty<Activity, IntArray?> = object : NullableActivityArgumentsProperty<IntArray>() {
	override fun Bundle.getValue(key: String): IntArray? = getIntArray(key)
	override fun Bundle.setValue(key: String, value: IntArray) = putIntArray(key, value)
}
fun intArrayActivityArguments(defaultValue: IntArray): ReadWriteProperty<Activity, IntArray> = object : NonNullActivityArgumentsProperty<IntArray>(defaultValue) {
	override fun Bundle.getValue(key: String): IntArray? = getIntArray(key)
	override fun Bundle.setValue(key: String, value: IntArray) = putIntArray(key, value)
}

/**
 * Long pair and LongArray pair, mapped onto the matching Bundle long getters and putters.
 */
fun longActivityArguments(): ReadWriteProperty<Activity, Long?> = object : NullableActivityArgumentsProperty<Long>() {
	override fun Bundle.getValue(key: String): Long? = getLong(key)
	override fun Bundle.setValue(key: String, value: Long) = putLong(key, value)
}
fun longActivityArguments(defaultValue: Long): ReadWriteProperty<Activity, Long> = object : NonNullActivityArgumentsProperty<Long>(defaultValue) {
	override fun Bundle.getValue(key: String): Long? = getLong(key)
	override fun Bundle.setValue(key: String, value: Long) = putLong(key, value)
}
fun longArrayActivityArguments(): ReadWriteProperty<Activity, LongArray?> = object : NullableActivityArgumentsProperty<LongArray>() {
	override fun Bundle.getValue(key: String): LongArray? = getLongArray(key)
	override fun Bundle.setValue(key: String, value: LongArray) = putLongArray(key, value)
}
fun longArrayActivityArguments(defaultValue: LongArray): ReadWriteProperty<Activity, LongArray> = object : NonNullActivityArgumentsProperty<LongArray>(defaultValue) {
	override fun Bundle.getValue(key: String): LongArray? = getLongArray(key)
	override fun Bundle.setValue(key: String, value: LongArray) = putLongArray(key, value)
}

/**
 * Float pair and FloatArray pair; the values are written exactly as given, with no rounding or
 * conversion.
 */
fun floatActivityArguments(): ReadWriteProperty<Activity, Float?> = object : NullableActivityArgumentsProperty<Float>() {
	override fun Bundle.getValue(key: String): Float? = getFloat(key)
	override fun Bundle.setValue(key: String, value: Float) = putFloat(key, value)
}
fun floatActivityArguments(defaultValue: Float): ReadWriteProperty<Activity, Float> = object : NonNullActivityArgumentsProperty<Float>(defaultValue) {
	override fun Bundle.getValue(key: String): Float? = getFloat(key)
	override fun Bundle.setValue(key: String, value: Float) = putFloat(key, value)
}
fun floatArrayActivityArguments(): ReadWriteProperty<Activity, FloatArray?> = object : NullableActivityArgumentsProperty<FloatArray>() {
	override fun Bundle.getValue(key: String): FloatArray? = getFloatArray(key)
	override fun Bundle.setValue(key: String, value: FloatArray) = putFloatArray(key, value)
}
fun floatArrayActivityArguments(defaultValue: FloatArray): ReadWriteProperty<Activity, FloatArray> = object : NonNullActivityArgumentsProperty<FloatArray>(defaultValue) {
	override fun Bundle.getValue(key: String): FloatArray? = getFloatArray(key)
	override fun Bundle.setValue(key: String, value: FloatArray) = putFloatArray(key, value)
}

/**
 * Double pair and DoubleArray pair, kept apart from the Float entries by the Bundle's typed
 * getters.
 */
fun doubleActivityArguments(): ReadWriteProperty<Activity, Double?> = object : NullableActivityArgumentsProperty<Double>() {
	override fun Bundle.getValue(key: String): Double? = getDouble(key)
	override fun Bundle.setValue(key: String, value: Double) = putDouble(key, value)
}
fun doubleActivityArguments(defaultValue: Double): ReadWriteProperty<Activity, Double> = object : NonNullActivityArgumentsProperty<Double>(defaultValue) {
	override fun Bundle.getValue(key: String): Double? = getDouble(key)
	override fun Bundle.setValue(key: String, value: Double) = putDouble(key, value)
}
fun doubleArrayActivityArguments(): ReadWriteProperty<Activity, DoubleArray?> = object : NullableActivityArgumentsProperty<DoubleArray>() {
	override fun Bundle.getValue(key: String): DoubleArray? = getDoubleArray(key)
	override fun Bundle.setValue(key: String, value: DoubleArray) = putDoubleArray(key, value)
}
fun doubleArrayActivityArguments(defaultValue: DoubleArray): ReadWriteProperty<Activity, DoubleArray> = object : NonNullActivityArgumentsProperty<DoubleArray>(defaultValue) {
	override fun Bundle.getValue(key: String): DoubleArray? = getDoubleArray(key)
	override fun Bundle.setValue(key: String, value: DoubleArray) = putDoubleArray(key, value)
}

/**
 * String pair. getString already returns String?, so getValue passes its result straight through.
 */
fun stringActivityArguments(): ReadWriteProperty<Activity, String?> = object : NullableActivityArgumentsProperty<String>() {
	override fun Bundle.getValue(key: String): String? = getString(key)
	override fun Bundle.setValue(key: String, value: String) = putString(key, value)
}
/**
 * A null from getString here is left to NonNullActivityArgumentsProperty, which also receives
 * defaultValue.
 */
fun stringActivityArguments(defaultValue: String): ReadWriteProperty<Activity, String> = object : NonNullActivityArgumentsProperty<String>(defaultValue) {
	override fun Bundle.getValue(key: String): String? = getString(key)
	override fun Bundle.setValue(key: String, value: String) = putString(key, value)
}
/**
 * String list pair. The Bundle only holds ArrayList<String>, so lists are converted on the way in.
 */
fun stringListActivityArguments(): ReadWriteProperty<Activity, List<String>?> = object : NullableActivityArgumentsProperty<List<String>>() {
	// Wraps the stored ArrayList in Collections.unmodifiableList, a read-only view. Callers can't
	// change the list the Bundle holds through this property.
	override fun Bundle.getValue(key: String): List<String>? = getStringArrayList(key)?.let { Collections.unmodifiableList(it) }
	// ArrayList(value) copies any List into the ArrayList that putStringArrayList needs. For
	// example, listOf("a", "b") becomes a new ArrayList ["a", "b"], so later changes to that copy
	// don't reach the caller's list.
	override fun Bundle.setValue(key: String, value: List<String>) = putStringArrayList(key, ArrayList(value))
}
/**
 * Non-null String list form, which takes its fallback list from defaultValue.
 */
fun stringListActivityArguments(defaultValue: List<String>): ReadWriteProperty<Activity, List<String>> = object : NonNullActivityArgumentsProperty<List<String>>(defaultValue) {
	// Unlike the nullable form, this getter returns the Bundle's ArrayList without the
	// unmodifiable wrapper.
	override fun Bundle.getValue(key: String): List<String>? = getStringArrayList(key)
	override fun Bundle.setValue(key: String, value: List<String>) = putStringArrayList(key, ArrayList(value))
}

/**
 * CharSequence pair. putCharSequence keeps the value as a CharSequence instead of converting it to
 * String.
 */
fun charSequenceActivityArguments(): ReadWriteProperty<Activity, CharSequence?> = object : NullableActivityArgumentsProperty<CharSequence>() {
	override fun Bundle.getValue(key: String): CharSequence? = getCharSequence(key)
	override fun Bundle.setValue(key: String, value: CharSequence) = putCharSequence(key, value)
}
/**
 * The non-null CharSequence form passes defaultValue to the base class unchanged.
 */
fun charSequenceActivityArguments(defaultValue: CharSequence): ReadWriteProperty<Activity, CharSequence> = object : NonNullActivityArgumentsProperty<CharSequence>(defaultValue) {
	override fun Bundle.getValue(key: String): CharSequence? = getCharSequence(key)
	override fun Bundle.setValue(key: String, value: CharSequence) = putCharSequence(key, value)
}
/**
 * CharSequence list pair, built the same way as the String list pair.
 */
fun charSequenceListActivityArguments(): ReadWriteProperty<Activity, List<CharSequence>?> = object : NullableActivityArgumentsProperty<List<CharSequence>>() {
	// Returns a read-only view through Collections.unmodifiableList when the key holds a list, and
	// null otherwise.
	override fun Bundle.getValue(key: String): List<CharSequence>? = getCharSequenceArrayList(key)?.let { Collections.unmodifiableList(it) }
	// Copies the list into a new ArrayList, because putCharSequenceArrayList takes only ArrayList.
	override fun Bundle.setValue(key: String, value: List<CharSequence>) = putCharSequenceArrayList(key, ArrayList(value))
}
/**
 * This non-null form returns the stored ArrayList directly, with no read-only wrapper.
 */
fun charSequenceListActivityArguments(defaultValue: List<CharSequence>): ReadWriteProperty<Activity, List<CharSequence>> = object : NonNullActivityArgumentsProperty<List<CharSequence>>(defaultValue) {
	override fun Bundle.getValue(key: String): List<CharSequence>? = getCharSequenceArrayList(key)
	override fun Bundle.setValue(key: String, value: List<CharSequence>) = putCharSequenceArrayList(key, ArrayList(value))
}

/**
 * Generic Parcelable pair. P is fixed where the delegate is declared, and each property gets its
 * own anonymous object.
 */
fun <P : Parcelable> parcelableActivityArguments(): ReadWriteProperty<Activity, P?> = object : NullableActivityArgumentsProperty<P>() {
	// getParcelable<P> casts the stored value to P; the type is not checked against P at this
	// point.
	override fun Bundle.getValue(key: String): P? = getParcelable<P>(key)
	override fun Bundle.setValue(key: String, value: P) = putParcelable(key, value)
}
/**
 * The defaultValue of type P goes to NonNullActivityArgumentsProperty, which types the property as
 * non-null P.
 */
fun <P : Parcelable> parcelableActivityArguments(defaultValue: P): ReadWriteProperty<Activity, P> = object : NonNullActivityArgumentsProperty<P>(defaultValue) {
	override fun Bundle.getValue(key: String): P? = getParcelable<P>(key)
	override fun Bundle.setValue(key: String, value: P) = putParcelable(key, value)
}
/**
 * Parcelable list pair, stored as an ArrayList of P.
 */
fun <P : Parcelable> parcelableListActivityArguments(): ReadWriteProperty<Activity, List<P>?> = object : NullableActivityArgumentsProperty<List<P>>() {
	// Returns the Bundle's ArrayList as List<P>, with no read-only wrapper, in both forms of this
	// pair.
	override fun Bundle.getValue(key: String): List<P>? = getParcelableArrayList<P>(key)
	// Converts the caller's List into an ArrayList for putParcelableArrayList. A list of two items
	// produces a new two-item ArrayList in the same order.
	override fun Bundle.setValue(key: String, value: List<P>) = putParcelableArrayList(key, ArrayList(value))
}
/**
 * Non-null Parcelable list form. It shares its getter and putter with the nullable form above.
 */
fun <P : Parcelable> parcelableListActivityArguments(defaultValue: List<P>): ReadWriteProperty<Activity, List<P>> = object : NonNullActivityArgumentsProperty<List<P>>(defaultValue) {
	override fun Bundle.getValue(key: String): List<P>? = getParcelableArrayList<P>(key)
	override fun Bundle.setValue(key: String, value: List<P>) = putParcelableArrayList(key, ArrayList(value))
}

// Runs block on a copy of the intent's extras, or on a new Bundle when it has none, and writes the
// result back to the intent.
private inline fun Activity.withExtras(block: (Bundle) -> Unit) {
	// Throws IllegalStateException when the Activity has no intent, so the block never runs in
	// that case.
	val intent = checkNotNull(this.intent)
	// A new empty Bundle stands in when the intent has no extras, so block always receives a
	// non-null Bundle.
	val extras = intent.extras ?: Bundle()
	// block changes extras in place. Its return value is ignored, so any change it makes must go
	// into the Bundle it is given.
	block(extras)
	// intent.extras returns a copy and putExtras copies the Bundle's entries into the intent, so it
	// has to run after block. Entries added to extras after this call would not reach the intent.
	intent.putExtras(extras)
}
