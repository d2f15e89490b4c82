/*
 * Builds NavDirections for each destination reachable from the clinics home screen. Only the
 * regions action is built locally, as a private data class that packs `type` and an optional
 * `region` into a Bundle. Every other action forwards to GraphClinicDirections, so its id and
 * arguments come from that class. The Bundle is rebuilt from the data class fields each time
 * `arguments` is read.
 */
package se.tortetia.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import se.tortetia.domain.ClinicType
import se.tortetia.domain.ClinicUri
import se.tortetia.domain.Region
import se.tortetia.ptj24.GraphClinicDirections
import se.tortetia.ptj24.R

/**
 * The private constructor leaves the companion functions as the only way to obtain directions.
 */
class ClinicsHomeFragmentDirections private constructor() {
    companion object {
        /**
         * `region` defaults to null, so callers may pass only a type.
         */
        fun actionToClinicRegions(
            type: ClinicType,
            region: Region? = null,
        ): NavDirections {
            return ActionToClinicRegions(type, region)
        }

        /**
         * These forwarders return whatever GraphClinicDirections produces; this class adds no
         * arguments of its own.
         */
        fun actionToHome(): NavDirections = GraphClinicDirections.actionToHome()

        fun actionToRetirement(): NavDirections = GraphClinicDirections.actionToRetirement()

        fun actionToOnboarding(): NavDirections = GraphClinicDirections.actionToOnboarding()

        fun actionToClinicsDoctrinPermissions(): NavDirections = GraphClinicDirections.actionToClinicsDoctrinPermissions()

        fun actionToClinicsDoctrinFlow(clinicUri: ClinicUri): NavDirections = GraphClinicDirections.actionToClinicsDoctrinFlow(clinicUri)

        fun actionToWeb(
            url: String,
            title: String,
        ): NavDirections = GraphClinicDirections.actionToWeb(url, title)

        fun actionToClinicsVideoCall(videoId: String): NavDirections = GraphClinicDirections.actionToClinicsVideoCall(videoId)
    }

    /**
     * As a data class it gets value equality, so two actions with equal type and region compare
     * equal.
     */
    private data class ActionToClinicRegions(
        val type: ClinicType,
        val region: Region? = null,
    ) : NavDirections {
        override val actionId: Int = R.id.action_to_clinic_regions

        /**
         * A getter rather than a stored value, so each read builds a new Bundle from the current
         * fields.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ClinicType::class.java)) {
                    result.putParcelable("type", this.type as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ClinicType::class.java)) {
                    result.putSerializable("type", this.type as Serializable)
                } else {
                    throw UnsupportedOperationException(ClinicType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Unlike `type`, a Region that is neither Parcelable nor Serializable throws
                // nothing; the "region" key is just left out. A null region is still written under
                // the key, because the nullable casts accept null.
                if (Parcelable::class.java.isAssignableFrom(Region::class.java)) {
                    result.putParcelable("region", this.region as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Region::class.java)) {
                    result.putSerializable("region", this.region as Serializable?)
                }
                return result
            }
    }
}
