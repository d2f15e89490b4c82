/*
 * Carries a required clinic type and an optional region between screens, converting them to and
 * from a Bundle or a SavedStateHandle under the keys "type" and "region". The two writing methods
 * and the two reading methods must use the same keys, or values written by one side are not found
 * by the other. Reading fails if "type" is missing or null, while a missing "region" becomes null.
 * Each conversion decides at runtime whether to store a value as Parcelable or as Serializable by
 * checking the class of ClinicType or Region.
 */
package se.tortetia.clinics

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region

data class SelectClinicRegionFragmentArgs(
    val type: ClinicType,
    val region: Region? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable; if it implements neither, the arguments cannot be stored and an exception is
        // thrown.
        if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java)) {
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(ClinicType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike type, a Region that is neither Parcelable nor Serializable is not written at all,
        // so reading the bundle back yields a null region.
        if (Parcelable::class.java.isAssignableFrom(Region::class.java)) {
            // A null region is still written under its key, so the key exists and reads back as
            // null.
            result.putParcelable("region", this.region as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Region::class.java)) {
            result.putSerializable("region", this.region as Serializable?)
        }
        return result
    }

    /**
     * Uses the same keys and the same Parcelable-then-Serializable choice as toBundle, so
     * fromSavedStateHandle can read the result.
     */
    fun toSavedStateHandle(): SavedStateHandle {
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectClinicRegionFragmentArgs {
            // The bundle uses this class loader to rebuild stored ClinicType and Region objects of
            // this app's classes.
            bundle.classLoader = SelectClinicRegionFragmentArgs::class.java.classLoader
            val __type : ClinicType?
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
                    // The cast fails with ClassCastException if the value stored under "type" is
                    // of another class.
                    __type = bundle.get("type") as ClinicType?
                } else {
                    throw UnsupportedOperationException(ClinicType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected here, separately from a missing
                // key.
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
                // A missing region falls back to null, the same default as the constructor.
                __region = null
            }
            return SelectClinicRegionFragmentArgs(__type, __region)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SelectClinicRegionFragmentArgs {
            val __type : ClinicType?
            if (savedStateHandle.contains("type")) {
                if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
                    __type = savedStateHandle.get<ClinicType?>("type")
                } else {
                    throw UnsupportedOperationException(ClinicType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Applies the same null rejection as fromBundle, so both reading paths accept the
                // same input.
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
                    __region = savedStateHandle.get<Region?>("region")
                } else {
                    throw UnsupportedOperationException(Region::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // As in fromBundle, an absent region key gives null.
                __region = null
            }
            return SelectClinicRegionFragmentArgs(__type, __region)
        }
    }
}
