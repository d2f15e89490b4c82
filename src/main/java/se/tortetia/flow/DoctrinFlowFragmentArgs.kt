/*
 * Carries one required ClinicUri navigation argument under the key "clinicUri" and converts it to
 * and from a Bundle and a SavedStateHandle. The writers store it as a Parcelable if ClinicUri
 * implements Parcelable, otherwise as a Serializable, and throw if it is neither. The readers
 * throw IllegalArgumentException when the key is missing or holds null. They throw
 * UnsupportedOperationException when the type can be stored in neither way. Because ClinicUri is
 * Parcelable, the Parcelable branches are the ones taken.
 */
package se.tortetia.flow

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import se.tortetia.domain.ClinicUri

data class DoctrinFlowFragmentArgs(
	val clinicUri: ClinicUri
) : NavArgs {
	fun toBundle(): Bundle {
		val result = Bundle()
		// ClinicUri implements Parcelable, so this branch always runs and the later branches stay
		// unreached.
		if (Parcelable::class.java.isAssignableFrom(ClinicUri::class.java)) {
			result.putParcelable("clinicUri", this.clinicUri as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(ClinicUri::class.java)) {
			result.putSerializable("clinicUri", this.clinicUri as Serializable)
		} else {
			throw UnsupportedOperationException(ClinicUri::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	fun toSavedStateHandle(): SavedStateHandle {
		val result = SavedStateHandle()
		if (Parcelable::class.java.isAssignableFrom(ClinicUri::class.java)) {
			result.set("clinicUri", this.clinicUri as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(ClinicUri::class.java)) {
			result.set("clinicUri", this.clinicUri as Serializable)
		} else {
			throw UnsupportedOperationException(ClinicUri::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): DoctrinFlowFragmentArgs {
			// Setting the class loader lets the bundle rebuild the ClinicUri Parcelable when it
			// reads the value.
			bundle.classLoader = DoctrinFlowFragmentArgs::class.java.classLoader
			if (!bundle.containsKey("clinicUri")) {
				throw IllegalArgumentException("Required argument \"clinicUri\" is missing and does not have an android:defaultValue")
			} else {
				if (!Parcelable::class.java.isAssignableFrom(ClinicUri::class.java) &&
					!Serializable::class.java.isAssignableFrom(ClinicUri::class.java)
				) {
					throw UnsupportedOperationException(ClinicUri::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				// A value of another type makes this cast throw ClassCastException, while a null
				// passes the cast and is rejected just below.
				val clinicUri = bundle["clinicUri"] as ClinicUri?
				if (clinicUri == null) {
					throw IllegalArgumentException("Argument \"clinicUri\" is marked as non-null but was passed a null value.")
				} else {
					return DoctrinFlowFragmentArgs(clinicUri)
				}
			}
		}

		@JvmStatic
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DoctrinFlowFragmentArgs {
			// A key that is present but holds null passes this check and fails at the null check
			// below, with a different message.
			if (!savedStateHandle.contains("clinicUri")) {
				throw IllegalArgumentException("Required argument \"clinicUri\" is missing and does not have an android:defaultValue")
			} else {
				if (!Parcelable::class.java.isAssignableFrom(ClinicUri::class.java) &&
					!Serializable::class.java.isAssignableFrom(ClinicUri::class.java)
				) {
					throw UnsupportedOperationException(ClinicUri::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				val clinicUri = savedStateHandle.get<ClinicUri>("clinicUri")
				if (clinicUri == null) {
					throw IllegalArgumentException("Argument \"clinicUri\" is marked as non-null but was passed a null value")
				} else {
					return DoctrinFlowFragmentArgs(clinicUri)
				}
			}
		}
	}
}
