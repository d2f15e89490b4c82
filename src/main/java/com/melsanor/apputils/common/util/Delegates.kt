/*
 * Property delegate factories, each an anonymous object with its own backing state: a weakly held
 * value, a value cached per default Locale, a value that fires a callback on change, and
 * write-once values. One private sentinel object tells "never set" apart from a stored null.
 */
package com.melsanor.apputils.common.util

import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Only a weak reference is kept, so reads return null once the referent is collected, and
 * assigning null clears the reference.
 */
fun <T> weakReference(defaultValue: T? = null) = object : ReadWriteProperty<Any?, T?> {
    private var ref: WeakReference<T>? = defaultValue?.let { WeakReference(it) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = ref?.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        ref = value?.let { WeakReference(it) }
    }
}

/**
 * Runs block again whenever Locale.getDefault() differs from the locale stored with the cached
 * result, so the first read after a locale switch computes the new value.
 */
fun <T> computeFromLocale(block: (Locale) -> T) = object : ReadOnlyProperty<Any?, T> {
    @Volatile
    private var value: ComputedValue<T>? = null

    private val lock = Any()

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Fast path, see if we have a cache and return if it's valid for the current locale
        val storedValue = value?.takeIf { it.locale == Locale.getDefault() }
        if (storedValue != null) return storedValue.value

        // Sync and double-check cached values in case another thread updated the cache
        synchronized(lock) {
            val locale = Locale.getDefault()
            val cachedValue = value?.takeIf { it.locale == locale }?.value
            // A cached null result is not reused here, and block runs again. The unlocked fast
            // path above, though, does return a cached null when the locale matches.
            return if (cachedValue != null) cachedValue else {
                block(locale).also { value = ComputedValue(it, locale) }
            }
        }
    }
}

fun <T> onChange(
    defaultValue: Any? = UNINITIALIZED_VALUE,
    onChange: () -> Unit,
) = object : ReadWriteProperty<Any?, T> {
    private var field: Any? = defaultValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The first write always notifies, because the sentinel never equals a caller's value.
        // Writing an equal value again does not notify.
        val shouldNotify = field != value
        field = value
        if (shouldNotify) {
            onChange()
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        when {
            // Reading before the first set fails unless a defaultValue was passed in.
            field === UNINITIALIZED_VALUE -> error("You cannot access the value before it has been set")
            else -> field as T
        }
}

private const val DEFAULT_SET_ONCE_MESSAGE = "This property may only be set once"

fun <T> setOnce(
    message: String = DEFAULT_SET_ONCE_MESSAGE
): ReadWriteProperty<Any?, T> =
    setOnce(
        false
    ) { _, _ -> message }

fun <T> setOnce(
    allowDuplicateValue: Boolean = false,
    messageProvider: (T, T) -> String = { _, _ -> DEFAULT_SET_ONCE_MESSAGE }
) = object : ReadWriteProperty<Any?, T> {
    private var value: Any? = UNINITIALIZED_VALUE

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        when {
            // Before any set, this returns null cast to T rather than failing.
            value === UNINITIALIZED_VALUE -> null
            else -> value
        } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // With allowDuplicateValue, setting an equal value again is a silent no-op. Otherwise even
        // an equal value fails the check below.
        if (allowDuplicateValue && value == this.value) {
            return
        }
        check(this.value === UNINITIALIZED_VALUE) {
            messageProvider(
                this.value as T,
                value
            )
        }

        this.value = value
    }
}

fun <T : Any> setOnceNotNull(
    message: String = DEFAULT_SET_ONCE_MESSAGE
): ReadWriteProperty<Any?, T> =
    setOnceNotNull(
        false
    ) { _, _ -> message }

fun <T : Any> setOnceNotNull(
    allowDuplicateValue: Boolean = false,
    messageProvider: (T, T) -> String = { _, _ -> DEFAULT_SET_ONCE_MESSAGE }
) = object : ReadWriteProperty<Any?, T> {
    private var value: Any? = UNINITIALIZED_VALUE

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        when {
            // Unlike setOnce, reading before the first set throws IllegalStateException.
            value === UNINITIALIZED_VALUE -> error("Value has not been set")
            else -> value
        } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (allowDuplicateValue && value == this.value) {
            return
        }
        check(this.value == UNINITIALIZED_VALUE) {
            messageProvider(
                this.value as T,
                value
            )
        }

        this.value = value
    }
}

/**
 * A private identity marker, compared with === so that null can still be stored as a real value.
 */
private val UNINITIALIZED_VALUE = Any()
