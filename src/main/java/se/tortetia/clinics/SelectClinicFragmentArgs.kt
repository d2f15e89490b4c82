/*
 * Holds the clinic-selection dialog's arguments: a required ClinicType stored under "type" and an
 * optional Region under "region". toBundle and toSavedStateHandle write them, choosing the
 * Parcelable or Serializable form through run-time class checks. The companion's fromBundle and
 * fromSavedStateHandle read them back and rebuild the object. Its keys and types match those of
 * GraphSelectClinicArgs, so one Bundle can be read as either class.
 */
package se.tortetia.clinics

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region

public data class SelectClinicFragmentArgs(
  public val type: ClinicType,
  public val region: Region? = null
) : NavArgs {
  /**
   * The casts are reached only after isAssignableFrom has confirmed them, so the cast lint is
   * silenced.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Example: if ClinicType were a plain enum, it would be Serializable but not Parcelable, so
    // this branch would be skipped and putSerializable would store it.
    if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java)) {
      result.putParcelable("type", this.type as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
      result.putSerializable("type", this.type as Serializable)
    } else {
      // Only a ClinicType that is neither kind reaches this branch, and then no Bundle is returned
      // at all.
      throw UnsupportedOperationException(ClinicType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // region null is still written as a present key holding null. A Region that is neither kind is
    // skipped silently, and fromBundle later turns the absent key into null.
    if (Parcelable::class.java.isAssignableFrom(Region::class.java)) {
      result.putParcelable("region", this.region as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Region::class.java)) {
      result.putSerializable("region", this.region as Serializable?)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    // Mirrors toBundle key for key, writing into a new SavedStateHandle instead of a Bundle.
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
    public fun fromBundle(bundle: Bundle): SelectClinicFragmentArgs {
      // Setting the class loader before get lets Parcelable values of app classes be unparceled.
      bundle.setClassLoader(SelectClinicFragmentArgs::class.java.classLoader)
      val __type : ClinicType?
      if (bundle.containsKey("type")) {
        if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java) ||
            Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
          // A value of another class under "type" makes this cast throw ClassCastException.
          __type = bundle.get("type") as ClinicType?
        } else {
          throw UnsupportedOperationException(ClinicType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key whose value is null is rejected, because the type field is non-null.
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Without a "type" key there is no fallback value, so reading fails here.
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
        // A missing "region" yields the same null as the constructor default.
        __region = null
      }
      return SelectClinicFragmentArgs(__type, __region)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SelectClinicFragmentArgs {
      // The handle is read directly under the same keys; no class loader is set.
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
      return SelectClinicFragmentArgs(__type, __region)
    }
  }
}
