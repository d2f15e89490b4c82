/*
 * Builds the navigation action from the region screen to the map. It packs a clinic type and an
 * optional region into a Bundle under the "type" and "region" keys that
 * SelectClinicRegionFragmentArgs reads. Callers obtain the action only through actionToMap,
 * because both the outer constructor and ActionToMap are private.
 */
package se.tortetia.clinics

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region

class SelectClinicRegionFragmentDirections private constructor() {
    private data class ActionToMap(
        val type: ClinicType,
        val region: Region? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_to_map

        override val arguments: Bundle
        get() {
            val result = Bundle()
            // Region is written before type, but values are looked up by key, so this order does
            // not matter; a region of neither kind is left out.
            if (Parcelable::class.java.isAssignableFrom(Region::class.java)) {
                result.putParcelable("region", this.region as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Region::class.java)) {
                result.putSerializable("region", this.region as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java)) {
                result.putParcelable("type", this.type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
                result.putSerializable("type", this.type as Serializable)
            } else {
                throw UnsupportedOperationException(ClinicType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * A null region is still written under "region" when Region is Parcelable or Serializable.
         */
        fun actionToMap(type: ClinicType, region: Region? = null): NavDirections =
            ActionToMap(type, region)
    }
}
