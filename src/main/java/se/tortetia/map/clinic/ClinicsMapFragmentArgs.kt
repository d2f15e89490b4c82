/*
 * Holds the clinic map screen's navigation arguments: a required type and an optional region,
 * stored under the keys "type" and "region". They can be written to and read from a Bundle or a
 * SavedStateHandle. For each value, a runtime class check picks Parcelable first, then
 * Serializable. The readers throw IllegalArgumentException when "type" is missing or null, and
 * give a null region when its key is absent. Writers and readers must use the same key strings.
 */
package se.tortetia.map.clinic

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region

data class ClinicsMapFragmentArgs(
    val type: ClinicType,
    val region: Region? = null,
) : NavArgs {
    /**
     * A null region is still written under its key, and reading it back yields null. If Region is
     * neither Parcelable nor Serializable, no region entry is written at all.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Region::class.java)) {
            result.putParcelable("region", this.region as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Region::class.java)) {
            result.putSerializable("region", this.region as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java)) {
            // The type is non-null, so it is cast without "?". If ClinicType fits neither
            // interface, the write throws instead of silently leaving the type out.
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(ClinicType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Region::class.java)) {
            result.set("region", this.region as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Region::class.java)) {
            result.set("region", this.region as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java)) {
            result.set("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
            result.set("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(ClinicType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClinicsMapFragmentArgs {
            // Setting this class loader lets app-defined Parcelable values be unmarshalled from
            // the bundle.
            bundle.setClassLoader(ClinicsMapFragmentArgs::class.java.classLoader)
            val __region : Region?
            if (bundle.containsKey("region")) {
                if (Parcelable::class.java.isAssignableFrom(Region::class.java) ||
                        Serializable::class.java.isAssignableFrom(Region::class.java)) {
                    // The cast accepts null, but a stored value of another class throws
                    // ClassCastException.
                    __region = bundle.get("region") as Region?
                } else {
                    throw UnsupportedOperationException(Region::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __region = null
            }
            val __type : ClinicType
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
                    // A key that is present but holds null is rejected just like a missing key.
                    __type = bundle.get("type") as ClinicType?
                            ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(ClinicType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return ClinicsMapFragmentArgs(__type, __region)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ClinicsMapFragmentArgs {
            val __region : Region?
            if (savedStateHandle.contains("region")) {
                if (Parcelable::class.java.isAssignableFrom(Region::class.java) ||
                        Serializable::class.java.isAssignableFrom(Region::class.java)) {
                    __region = savedStateHandle.get("region") as Region?
                } else {
                    throw UnsupportedOperationException(Region::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __region = null
            }
            // Declared nullable so the null check below can reject a stored null. Past that check,
            // the compiler treats it as non-null in the constructor call.
            val __type : ClinicType?
            if (savedStateHandle.contains("type")) {
                if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
                    __type = savedStateHandle.get("type") as ClinicType?
                    if (__type == null) {
                        throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(ClinicType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return ClinicsMapFragmentArgs(__type, __region)
        }
    }
}
