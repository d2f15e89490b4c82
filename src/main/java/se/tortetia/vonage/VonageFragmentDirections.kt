/*
 * Gathers the navigation actions available from the video-call screen; each one delegates to
 * GraphClinicDirections with the same arguments, and the private constructor leaves the companion
 * object as the only way in.
 */
package se.tortetia.vonage

import androidx.navigation.NavDirections

import se.tortetia.domain.ClinicUri
import se.tortetia.ptj24.GraphClinicDirections

class VonageFragmentDirections private constructor() {
  companion object {
    fun actionToHome(): NavDirections = GraphClinicDirections.actionToHome()

    fun actionToRetirement(): NavDirections = GraphClinicDirections.actionToRetirement()

    fun actionToOnboarding(): NavDirections = GraphClinicDirections.actionToOnboarding()

    fun actionToClinicsDoctrinPermissions(): NavDirections =
        GraphClinicDirections.actionToClinicsDoctrinPermissions()

    fun actionToClinicsDoctrinFlow(clinicUri: ClinicUri): NavDirections =
        GraphClinicDirections.actionToClinicsDoctrinFlow(clinicUri)

    fun actionToWeb(url: String, title: String): NavDirections =
        GraphClinicDirections.actionToWeb(url, title)

    fun actionToClinicsVideoCall(videoId: String): NavDirections =
        GraphClinicDirections.actionToClinicsVideoCall(videoId)
  }
}
