/*
 * Property delegate that keeps each delegated property's value in one private Bundle keyed by the
 * property name, so the value survives through the owner's SavedStateRegistry. The first get or
 * set for a name registers a provider for that name, and the provider hands back this shared
 * Bundle. When the registry has restored state, a read takes the restored entry once and copies it
 * into the Bundle. After that, reads come from the Bundle, or from defaultValue when the key was
 * never written. Subclasses choose how a T is stored by implementing readValue and writeValue.
 */
package com.melsanor.apputils.appcompat.ui

import android.os.Bundle
import androidx.collection.ArraySet
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@ExperimentalSavedStateDelegates
public abstract class BaseSavedValueProperty<T>(
  protected val defaultValue: () -> T,
) : ReadWriteProperty<SavedStateRegistryOwner, T> {
  /**
   * Every provider registered by this instance returns this same Bundle, so each saved entry
   * carries every key written through this delegate.
   */
  private val bundle = Bundle()
  /**
   * Names that already have a provider; SavedStateRegistry throws if the same key is registered
   * twice.
   */
  private val hasRegisteredProvider = ArraySet<String>()

  override fun getValue(
    thisRef: SavedStateRegistryOwner,
    property: KProperty<*>,
  ): T {
    registerProviderIfNeeded(thisRef, property.name)

    // Handle restored values
    if (thisRef.savedStateRegistry.isRestored) {
      // Restored state can be consumed only once; later calls return null. Copying the value into
      // bundle below lets later reads fall through to the lookup after this block.
      val restoredBundle = thisRef.savedStateRegistry.consumeRestoredStateForKey(property.name)
      if (restoredBundle != null && restoredBundle.containsKey(property.name)) {
        return restoredBundle.readValue(
          key = property.name,
        ).also { value ->
          // Save restored values
          bundle.writeValue(
            key = property.name,
            value = value,
          )
        }
      }
    }

    return if (bundle.containsKey(property.name)) {
      // Return current value
      bundle.readValue(
        key = property.name,
      )
    } else {
      // Return default value
      defaultValue()
    }
  }

  override fun setValue(
    thisRef: SavedStateRegistryOwner,
    property: KProperty<*>,
    value: T,
  ) {
    registerProviderIfNeeded(thisRef, property.name)
    // consumeRestoredStateForKey throws before the registry is restored, hence this guard.
    if (thisRef.savedStateRegistry.isRestored) {
      // Drop any restored entry so a later read does not replace the value set here.
      thisRef.savedStateRegistry.consumeRestoredStateForKey(property.name)
    }
    bundle.writeValue(
      key = property.name,
      value = value,
    )
  }

  private fun registerProviderIfNeeded(
    owner: SavedStateRegistryOwner,
    name: String,
  ) {
    // ArraySet.add returns true only for a name not yet present.
    if (hasRegisteredProvider.add(name)) {
      owner.savedStateRegistry.registerSavedStateProvider(name) {
        bundle
      }
    }
  }

  protected abstract fun Bundle.readValue(
    key: String,
  ): T

  protected abstract fun Bundle.writeValue(
    key: String,
    value: T,
  )
}
