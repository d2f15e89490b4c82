/*
 * Backs presenter properties with entries in a single Bundle that travels with saved instance
 * state, using delegates keyed by property name. Each saved* factory returns a ReadWriteProperty
 * whose init installs SavedStateDelegatesExtension on the presenter if it is absent. Reads and
 * writes then go through savedStateDelegates to that extension's values Bundle. On save the whole
 * Bundle is nested into the outgoing state under KEY_VALUES, and on restore its entries are merged
 * back, so delegated properties read their earlier values again. Nullable variants store absence
 * as a null entry, while default variants fall back to a given value when nothing usable is
 * stored.
 */
package com.melsanor.apputils.common.mvp

import android.os.Bundle
import android.os.Parcelable
import com.melsanor.apputils.common.collect.toUnmodifiableList
import java.util.Collections
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds the single Bundle shared by the saved* delegates of a presenter, and overrides only the
 * save and restore callbacks to carry it across state loss.
 */
internal class SavedStateDelegatesExtension : BasePresenter.Extension<BasePresenter<*, *>> {

	/**
	 * Entries are keyed by property name alone, so two delegated properties with the same name on
	 * one presenter read and write the same entry.
	 */
	val values: Bundle = Bundle()

	/**
	 * Every instance reports the same companion key, which installSavedStateDelegatesExtension
	 * looks up to reuse an already installed extension instead of adding a second one.
	 */
	override val key get() = Key

	/**
	 * Nests the whole values Bundle under KEY_VALUES, so every entry set through any delegate up
	 * to this call goes out together in one nested Bundle.
	 */
	override fun onSaveInstanceState(presenter: BasePresenter<*, *>, outState: Bundle) {
		outState.putBundle(KEY_VALUES, values)
	}

	/**
	 * Merges with putAll instead of replacing values: restored entries overwrite entries with the
	 * same name, entries under other names stay, and a null state or one without KEY_VALUES leaves
	 * values unchanged. Example: values holds a=1, restored holds a=2 and b=3, so the result is
	 * a=2 and b=3.
	 */
	override fun onRestoreState(presenter: BasePresenter<*, *>, savedInstanceState: Bundle?) {
		val newValues = savedInstanceState?.getBundle(KEY_VALUES)
		if (newValues != null) values.putAll(newValues)
	}

	companion object Key : BasePresenter.Extension.Key<SavedStateDelegatesExtension> {
		/**
		 * A package-qualified key, which keeps the nested Bundle apart from other entries written
		 * into the same outState.
		 */
		private const val KEY_VALUES = "com.melsanor.apputils.common.mvp.SavedStateDelegatesExtension"
	}
}

/**
 * Nullable Parcelable delegate. The init block installs the extension as soon as the delegate is
 * created, so the extension is present even if the property is never read or written.
 */
@Suppress("NOTHING_TO_INLINE")
fun <P: Parcelable> BasePresenter<*, *>.savedParcelable() = object: ReadWriteProperty<BasePresenter<*,*>, P?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Returns null both when the name was never set and when null was set.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): P? = thisRef.savedStateDelegates.getParcelable(property.name)

    // Writing null keeps the key present, mapped to a null value.
    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: P?) = thisRef.savedStateDelegates.putParcelable(property.name, value)
}

/**
 * Non-null Parcelable delegate. It never stores defaultValue itself; getValue substitutes it on
 * each read.
 */
@Suppress("NOTHING_TO_INLINE")
fun <P: Parcelable> BasePresenter<*, *>.savedParcelable(defaultValue: P) = object: ReadWriteProperty<BasePresenter<*,*>, P> {
    init {
        installSavedStateDelegatesExtension()
    }

    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): P = with(thisRef.savedStateDelegates) {
        // defaultValue is returned while no entry exists under the name, or when the entry holds
        // null. Reading never writes the default into the bundle, so the
        // key stays absent until setValue runs.
        if (containsKey(property.name))
            getParcelable<P>(property.name) ?: defaultValue
        else
            defaultValue
    }

    // Once a value is set, it takes precedence over defaultValue, including after save and
    // restore.
    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: P) = thisRef.savedStateDelegates.putParcelable(property.name, value)
}

/**
 * The nullable primitive delegates follow one pattern. Reads go through Bundle.get with a nullable
 * cast. Null is stored through putString, because the Bundle's primitive put methods take only
 * non-null values.
 */
@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedBoolean() = object: ReadWriteProperty<BasePresenter<*,*>, Boolean?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // The cast turns a missing key or a null entry into null. An entry of another type under the
    // same name throws ClassCastException, for example an Int written by a savedInt property with
    // that name.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Boolean?
            = thisRef.savedStateDelegates.get(property.name) as Boolean?

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Boolean?) =
            if (value == null)
                // putString(name, null) leaves the key mapped to null, so the next get returns
                // null and the cast succeeds. Example: setting true and then null makes the getter
                // return null, not true.
                thisRef.savedStateDelegates.putString(property.name, null)
            else
                thisRef.savedStateDelegates.putBoolean(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedBoolean(defaultValue: Boolean) = object: ReadWriteProperty<BasePresenter<*,*>, Boolean> {
    init {
        installSavedStateDelegatesExtension()
    }

    // getBoolean returns defaultValue while nothing is stored under the name. Reading writes
    // nothing, so an unset property always reflects the current defaultValue.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>) = thisRef.savedStateDelegates.getBoolean(property.name, defaultValue)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Boolean)
            = thisRef.savedStateDelegates.putBoolean(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedByte() = object: ReadWriteProperty<BasePresenter<*,*>, Byte?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Same raw read as savedBoolean: a missing or null entry gives null, and a non-Byte entry
    // throws on the cast.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Byte?
            = thisRef.savedStateDelegates.get(property.name) as Byte?

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Byte?) =
            if (value == null)
                // Null is kept as a null entry through putString, as in savedBoolean.
                thisRef.savedStateDelegates.putString(property.name, null)
            else
                thisRef.savedStateDelegates.putByte(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedByte(defaultValue: Byte) = object: ReadWriteProperty<BasePresenter<*,*>, Byte> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Falls back to defaultValue when the name has no entry.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Byte = thisRef.savedStateDelegates.getByte(property.name, defaultValue)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Byte)
            = thisRef.savedStateDelegates.putByte(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedChar() = object: ReadWriteProperty<BasePresenter<*,*>, Char?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // A missing or null entry reads as null; a String stored under the same name is not converted
    // to a Char and throws on the cast.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Char?
            = thisRef.savedStateDelegates.get(property.name) as Char?

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Char?) =
            if (value == null)
                thisRef.savedStateDelegates.putString(property.name, null)
            else
                thisRef.savedStateDelegates.putChar(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedChar(defaultValue: Char) = object: ReadWriteProperty<BasePresenter<*,*>, Char> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Falls back to defaultValue when the name has no entry.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Char = thisRef.savedStateDelegates.getChar(property.name, defaultValue)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Char)
            = thisRef.savedStateDelegates.putChar(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedShort() = object: ReadWriteProperty<BasePresenter<*,*>, Short?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Raw read with a nullable cast; a Byte or Int stored under the same name does not widen or
    // narrow to Short and throws instead.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Short?
            = thisRef.savedStateDelegates.get(property.name) as Short?

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Short?) =
            if (value == null)
                thisRef.savedStateDelegates.putString(property.name, null)
            else
                thisRef.savedStateDelegates.putShort(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedShort(defaultValue: Short) = object: ReadWriteProperty<BasePresenter<*,*>, Short> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Falls back to defaultValue when the name has no entry.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Short = thisRef.savedStateDelegates.getShort(property.name, defaultValue)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Short)
            = thisRef.savedStateDelegates.putShort(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedInt() = object: ReadWriteProperty<BasePresenter<*,*>, Int?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // A Long entry under the same name does not narrow to Int here; the cast throws
    // ClassCastException.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Int?
            = thisRef.savedStateDelegates.get(property.name) as Int?

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Int?) =
            if (value == null)
                // Null is stored as a null entry so the key stays present and reads back as null.
                thisRef.savedStateDelegates.putString(property.name, null)
            else
                thisRef.savedStateDelegates.putInt(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedInt(defaultValue: Int) = object: ReadWriteProperty<BasePresenter<*,*>, Int> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Falls back to defaultValue when the name has no entry.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Int = thisRef.savedStateDelegates.getInt(property.name, defaultValue)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Int)
            = thisRef.savedStateDelegates.putInt(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedLong() = object: ReadWriteProperty<BasePresenter<*,*>, Long?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Raw read with a nullable cast; an Int entry under the same name does not widen to Long and
    // throws.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Long?
            = thisRef.savedStateDelegates.get(property.name) as Long?

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Long?) =
            if (value == null)
                thisRef.savedStateDelegates.putString(property.name, null)
            else
                thisRef.savedStateDelegates.putLong(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedLong(defaultValue: Long) = object: ReadWriteProperty<BasePresenter<*,*>, Long> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Falls back to defaultValue when the name has no entry.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Long = thisRef.savedStateDelegates.getLong(property.name, defaultValue)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Long)
            = thisRef.savedStateDelegates.putLong(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedFloat() = object: ReadWriteProperty<BasePresenter<*,*>, Float?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // The entry must be a Float; a Double written by savedDouble under the same name throws on
    // this cast.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Float?
            = thisRef.savedStateDelegates.get(property.name) as Float?

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Float?) =
            if (value == null)
                thisRef.savedStateDelegates.putString(property.name, null)
            else
                thisRef.savedStateDelegates.putFloat(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedFloat(defaultValue: Float) = object: ReadWriteProperty<BasePresenter<*,*>, Float> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Falls back to defaultValue when the name has no entry.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Float = thisRef.savedStateDelegates.getFloat(property.name, defaultValue)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Float)
            = thisRef.savedStateDelegates.putFloat(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedDouble() = object: ReadWriteProperty<BasePresenter<*,*>, Double?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Raw read with a nullable cast; a Float entry under the same name throws rather than
    // widening.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Double?
            = thisRef.savedStateDelegates.get(property.name) as Double?

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Double?) =
            if (value == null)
                thisRef.savedStateDelegates.putString(property.name, null)
            else
                thisRef.savedStateDelegates.putDouble(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedDouble(defaultValue: Double) = object: ReadWriteProperty<BasePresenter<*,*>, Double> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Falls back to defaultValue when the name has no entry.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): Double = thisRef.savedStateDelegates.getDouble(property.name, defaultValue)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: Double)
            = thisRef.savedStateDelegates.putDouble(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedString() = object: ReadWriteProperty<BasePresenter<*,*>, String?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // No cast is needed because getString already returns a nullable String; a missing key and a
    // stored null both read as null.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): String?
            = thisRef.savedStateDelegates.getString(property.name)

    // putString accepts null directly, so this variant needs no separate null branch.
    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: String?) =
            thisRef.savedStateDelegates.putString(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedString(defaultValue: String) = object: ReadWriteProperty<BasePresenter<*,*>, String> {
    init {
        installSavedStateDelegatesExtension()
    }

    // getString with a default returns defaultValue when the entry is missing or null. A null
    // written under the same name by savedString() therefore reads as defaultValue here.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): String = thisRef.savedStateDelegates.getString(property.name, defaultValue)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: String)
            = thisRef.savedStateDelegates.putString(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedCharSequence() = object: ReadWriteProperty<BasePresenter<*,*>, CharSequence?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // A missing key and a stored null both read as null.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): CharSequence?
            = thisRef.savedStateDelegates.getCharSequence(property.name)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: CharSequence?) =
            thisRef.savedStateDelegates.putCharSequence(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedCharSequence(defaultValue: CharSequence) = object: ReadWriteProperty<BasePresenter<*,*>, CharSequence> {
    init {
        installSavedStateDelegatesExtension()
    }

    // getCharSequence with a default returns defaultValue when the entry is missing or null.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): CharSequence = thisRef.savedStateDelegates.getCharSequence(property.name, defaultValue)

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: CharSequence)
            = thisRef.savedStateDelegates.putCharSequence(property.name, value)
}

@Suppress("NOTHING_TO_INLINE")
fun <P: Parcelable> BasePresenter<*, *>.savedParcelableList() = object: ReadWriteProperty<BasePresenter<*,*>, List<P>?> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Wraps the stored ArrayList in an unmodifiable view, so callers cannot change saved state
    // through the returned list. A later setValue stores a new list, so an earlier view keeps
    // showing the old contents.
    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): List<P>? {
        val list = thisRef.savedStateDelegates.getParcelableArrayList<P?>(property.name)
        return if (list != null) Collections.unmodifiableList(list) else null
    }

    // Copies into a fresh ArrayList, so later changes to the caller's list do not reach the saved
    // entry. Null stores a null entry, which reads back as null.
    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: List<P>?) =
        thisRef.savedStateDelegates.putParcelableArrayList(property.name, value?.toCollection(ArrayList()))
}

@Suppress("NOTHING_TO_INLINE")
fun <P: Parcelable> BasePresenter<*, *>.savedParcelableList(defaultValue: List<P>) = object: ReadWriteProperty<BasePresenter<*,*>, List<P>> {
    init {
        installSavedStateDelegatesExtension()
    }

    // Converted once when the delegate is created, and returned on every read that finds no stored
    // list.
    private val defaultValue = defaultValue.toUnmodifiableList()

    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): List<P> {
        val list = thisRef.savedStateDelegates.getParcelableArrayList<P?>(property.name)
        // Falls back to defaultValue when the name has no entry or holds null, for example after
        // the nullable variant stored null under the same name.
        return (if (list != null) Collections.unmodifiableList(list) else null) ?: defaultValue
    }

    // The value is copied into a new ArrayList, as in the nullable variant.
    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: List<P>)
            = thisRef.savedStateDelegates.putParcelableArrayList(property.name, value.toCollection(ArrayList()))
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedStringList() = object: ReadWriteProperty<BasePresenter<*,*>, List<String>?> {
    init {
        installSavedStateDelegatesExtension()
    }

    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): List<String>? {
        // Same unmodifiable view over the stored list as savedParcelableList.
        val list = thisRef.savedStateDelegates.getStringArrayList(property.name)
        return if (list != null) Collections.unmodifiableList(list) else null
    }

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: List<String>?) =
        thisRef.savedStateDelegates.putStringArrayList(property.name, value?.toCollection(ArrayList()))
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedStringList(defaultValue: List<String>) = object: ReadWriteProperty<BasePresenter<*,*>, List<String>> {
    init {
        installSavedStateDelegatesExtension()
    }

    private val defaultValue = defaultValue.toUnmodifiableList()

    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): List<String> {
        val list = thisRef.savedStateDelegates.getStringArrayList(property.name)
        // A missing or null entry yields defaultValue.
        return (if (list != null) Collections.unmodifiableList(list) else null) ?: defaultValue
    }

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: List<String>)
            = thisRef.savedStateDelegates.putStringArrayList(property.name, value.toCollection(ArrayList()))
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedCharSequenceList() = object: ReadWriteProperty<BasePresenter<*,*>, List<CharSequence>?> {
    init {
        installSavedStateDelegatesExtension()
    }

    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): List<CharSequence>? {
        // Same unmodifiable view over the stored list as savedParcelableList.
        val list = thisRef.savedStateDelegates.getCharSequenceArrayList(property.name)
        return if (list != null) Collections.unmodifiableList(list) else null
    }

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: List<CharSequence>?) =
        thisRef.savedStateDelegates.putCharSequenceArrayList(property.name, value?.toCollection(ArrayList()))
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedCharSequenceList(defaultValue: List<CharSequence>) = object: ReadWriteProperty<BasePresenter<*,*>, List<CharSequence>> {
    init {
        installSavedStateDelegatesExtension()
    }

    private val defaultValue = defaultValue.toUnmodifiableList()

    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): List<CharSequence> {
        val list = thisRef.savedStateDelegates.getCharSequenceArrayList(property.name)
        // A missing or null entry yields defaultValue.
        return (if (list != null) Collections.unmodifiableList(list) else null) ?: defaultValue
    }

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: List<CharSequence>)
            = thisRef.savedStateDelegates.putCharSequenceArrayList(property.name, value.toCollection(ArrayList()))
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedIntList() = object: ReadWriteProperty<BasePresenter<*,*>, List<Int>?> {
    init {
        installSavedStateDelegatesExtension()
    }

    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): List<Int>? {
        // Reads the entry as an Integer list; the returned view cannot be modified.
        val list = thisRef.savedStateDelegates.getIntegerArrayList(property.name)
        return if (list != null) Collections.unmodifiableList(list) else null
    }

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: List<Int>?) =
        thisRef.savedStateDelegates.putIntegerArrayList(property.name, value?.toCollection(ArrayList()))
}

@Suppress("NOTHING_TO_INLINE")
fun BasePresenter<*, *>.savedIntList(defaultValue: List<Int>) = object: ReadWriteProperty<BasePresenter<*,*>, List<Int>> {
    init {
        installSavedStateDelegatesExtension()
    }

    private val defaultValue = defaultValue.toUnmodifiableList()

    override fun getValue(thisRef: BasePresenter<*, *>, property: KProperty<*>): List<Int> {
        val list = thisRef.savedStateDelegates.getIntegerArrayList(property.name)
        // A missing or null entry yields defaultValue.
        return (if (list != null) Collections.unmodifiableList(list) else null) ?: defaultValue }

    override fun setValue(thisRef: BasePresenter<*, *>, property: KProperty<*>, value: List<Int>)
            = thisRef.savedStateDelegates.putIntegerArrayList(property.name, value.toCollection(ArrayList()))
}

/**
 * Delegates use the Bundle of thisRef, not the presenter the factory was called on. This getter
 * installs the extension on thisRef when it is missing, so reads and writes never find it absent.
 */
private val BasePresenter<*, *>.savedStateDelegates: Bundle
    get() = installSavedStateDelegatesExtension().values

/**
 * Looks up the extension by the shared Key and installs a new one only when nothing is found.
 * Repeated calls from every delegate therefore return the same instance and share one values
 * Bundle.
 */
private fun BasePresenter<*, *>.installSavedStateDelegatesExtension(): SavedStateDelegatesExtension {
    var extension = get(SavedStateDelegatesExtension.Key) as SavedStateDelegatesExtension?
    if (extension == null) {
        extension = SavedStateDelegatesExtension()
        // Installing before returning lets the next lookup find this instance instead of creating
        // another.
        install(extension)
    }
    return extension
}
