/*
 * Carries the clinic-selection graph's two navigation arguments and converts them to and from a
 * Bundle or a SavedStateHandle: a required ClinicType under the key "type" and an optional Region
 * under "region". The writers choose a put call by checking at run time whether each class
 * implements Parcelable or Serializable. The readers check the same way and then read each key
 * back. A round trip keeps both values. Reading throws when "type" is missing or null, while a
 * missing "region" simply becomes null.
 */
package se.tortetia.clinics

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region

/**
 * region defaults to null, so GraphSelectClinicArgs(type) alone is a complete set of arguments.
 */
public data class GraphSelectClinicArgs(
  public val type: ClinicType,
  public val region: Region? = null
) : NavArgs {
  /**
   * Each cast below runs only after the matching isAssignableFrom check succeeds, which is why the
   * cast lint is suppressed.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a class implementing both interfaces is stored with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java)) {
      result.putParcelable("type", this.type as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
      result.putSerializable("type", this.type as Serializable)
    } else {
      throw UnsupportedOperationException(ClinicType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // A null region still goes through putParcelable or putSerializable, so the key is present
    // with a null value. If Region is neither kind, no key is written and nothing is thrown.
    if (Parcelable::class.java.isAssignableFrom(Region::class.java)) {
      result.putParcelable("region", this.region as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Region::class.java)) {
      result.putSerializable("region", this.region as Serializable?)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    // Uses the same keys and the same order of type checks as toBundle, but stores into a fresh
    // SavedStateHandle.
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java)) {
      result.set("type", this.type as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
      result.set("type", this.type as Serializable)
    } else {
      throw UnsupportedOperationException(ClinicType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Region::class.java)) {
      result.set("region", this.region as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Region::class.java)) {
      result.set("region", this.region as Serializable?)
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): GraphSelectClinicArgs {
      // Bundle.get unparcels with this class loader, so Parcelable values of app classes can be
      // rebuilt.
      bundle.setClassLoader(GraphSelectClinicArgs::class.java.classLoader)
      val __type : ClinicType?
      if (bundle.containsKey("type")) {
        if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java) ||
            Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
          // If another class is stored under "type", this cast throws ClassCastException.
          __type = bundle.get("type") as ClinicType?
        } else {
          throw UnsupportedOperationException(ClinicType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key can be present while holding null, and the non-null type field cannot take that
        // value.
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      val __region : Region?
      if (bundle.containsKey("region")) {
        if (Parcelable::class.java.isAssignableFrom(Region::class.java) ||
            Serializable::class.java.isAssignableFrom(Region::class.java)) {
          __region = bundle.get("region") as Region?
        } else {
          throw UnsupportedOperationException(Region::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // An absent key gives the same result as the constructor's default.
        __region = null
      }
      return GraphSelectClinicArgs(__type, __region)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GraphSelectClinicArgs {
      // No class-loader step here; values are read straight from the handle under the same keys.
      val __type : ClinicType?
      if (savedStateHandle.contains("type")) {
        if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java) ||
            Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
          __type = savedStateHandle["type"]
        } else {
          throw UnsupportedOperationException(ClinicType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      val __region : Region?
      if (savedStateHandle.contains("region")) {
        if (Parcelable::class.java.isAssignableFrom(Region::class.java) ||
            Serializable::class.java.isAssignableFrom(Region::class.java)) {
          __region = savedStateHandle["region"]
        } else {
          throw UnsupportedOperationException(Region::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __region = null
      }
      return GraphSelectClinicArgs(__type, __region)
    }
  }
}
