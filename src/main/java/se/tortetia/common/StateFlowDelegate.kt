package se.tortetia.common

import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Reads the current value of the state flow, so that `var state by stateFlow` reads it like a field.
 */
operator fun <T> MutableStateFlow<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value

/**
 * Sets the value of the state flow, which its collectors then receive.
 */
operator fun <T> MutableStateFlow<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    this.value = value
}
