/*
 * Provides navigation directions for the Doctrin flow screen; each function forwards to the
 * matching GraphClinicDirections factory, so callers get a NavDirections from this class alone.
 */
package se.tortetia.flow

import androidx.navigation.NavDirections

import se.tortetia.domain.ClinicUri
import se.tortetia.ptj24.GraphClinicDirections

/**
 * The private constructor prevents instances, so only the companion's functions are used.
 */
class DoctrinFlowFragmentDirections private constructor() {
  companion object {
    public fun actionToHome(): NavDirections = GraphClinicDirections.actionToHome()

    public fun actionToRetirement(): NavDirections = GraphClinicDirections.actionToRetirement()

    public fun actionToOnboarding(): NavDirections = GraphClinicDirections.actionToOnboarding()

    public fun actionToClinicsDoctrinPermissions(): NavDirections =
        GraphClinicDirections.actionToClinicsDoctrinPermissions()

    /**
     * The clinicUri is passed through unchanged as the destination's argument.
     */
    public fun actionToClinicsDoctrinFlow(clinicUri: ClinicUri): NavDirections =
        GraphClinicDirections.actionToClinicsDoctrinFlow(clinicUri)

    /**
     * The url and title are forwarded in this order.
     */
    public fun actionToWeb(url: String, title: String): NavDirections =
        GraphClinicDirections.actionToWeb(url, title)

    public fun actionToClinicsVideoCall(videoId: String): NavDirections =
        GraphClinicDirections.actionToClinicsVideoCall(videoId)
  }
}
