/*
 * Holds the single required navigation argument `type` and converts it both ways between the args
 * object and either a Bundle or a SavedStateHandle under the key "type". Writing and reading
 * follow the same rule: a Parcelable type is stored as Parcelable, otherwise a Serializable type
 * is stored as Serializable, otherwise an UnsupportedOperationException is thrown. The two read
 * paths check for a missing key first, then for an unsupported type, and then reject a stored
 * null. So a round trip through `toBundle` and `fromBundle`, or through `toSavedStateHandle` and
 * `fromSavedStateHandle`, yields an equal args object.
 */
package se.tortetia.home

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import se.tortetia.domain.ClinicType

/**
 * `type` is non-null, so every factory must reject a missing or null value before it constructs an
 * instance.
 */
data class ClinicsHomeFragmentArgs(
    val type: ClinicType,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The Parcelable check comes first, so a type that implements both interfaces is always
        // stored through `putParcelable`.
        if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java)) {
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        } else {
            // This branch is reached only when ClinicType implements neither interface; the cast
            // above would otherwise fail with ClassCastException.
            throw UnsupportedOperationException(ClinicType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same type test as `toBundle`, but `set` takes any value, so the branches differ
     * only in the cast applied.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java)) {
            result.set("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
            result.set("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(ClinicType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClinicsHomeFragmentArgs {
            // Sets the class loader before the read so that app-defined Parcelable or Serializable
            // classes can be unmarshalled from the bundle.
            bundle.classLoader = ClinicsHomeFragmentArgs::class.java.classLoader
            // A missing key and a key holding null are rejected separately, each with its own
            // IllegalArgumentException message.
            if (!bundle.containsKey("type")) {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ClinicType::class.java) &&
                !Serializable::class.java.isAssignableFrom(
                    ClinicType::class.java,
                )
            ) {
                throw UnsupportedOperationException(ClinicType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // The nullable cast lets a stored null get through to the explicit check below; a
                // value of some other type throws ClassCastException instead.
                val type = bundle["type"] as ClinicType?
                if (type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
                return ClinicsHomeFragmentArgs(type)
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ClinicsHomeFragmentArgs {
            // This path needs no class loader setup because SavedStateHandle stores the object
            // values directly.
            if (!savedStateHandle.contains("type")) {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ClinicType::class.java) &&
                !Serializable::class.java.isAssignableFrom(ClinicType::class.java)
            ) {
                throw UnsupportedOperationException(ClinicType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // The type argument is nullable, so a stored null reaches the explicit null check
                // rather than failing inside `get`.
                val type = savedStateHandle.get<ClinicType?>("type")
                if (type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
                }
                return ClinicsHomeFragmentArgs(type)
            }
        }
    }
}
