/*
 * Exposes the clinic graph's navigation actions under this screen's name. Each factory passes its
 * arguments unchanged to GraphClinicDirections, and the private constructor means it is used only
 * through its companion.
 */
package se.tortetia.dentalweb

import androidx.navigation.NavDirections
import se.tortetia.domain.ClinicUri
import se.tortetia.ptj24.GraphClinicDirections

class DentalWebFragmentDirections private constructor() {
    companion object {
        fun actionToHome(): NavDirections = GraphClinicDirections.actionToHome()

        fun actionToRetirement(): NavDirections = GraphClinicDirections.actionToRetirement()

        fun actionToOnboarding(): NavDirections = GraphClinicDirections.actionToOnboarding()

        fun actionToClinicsDoctrinPermissions(): NavDirections = GraphClinicDirections.actionToClinicsDoctrinPermissions()

        fun actionToClinicsDoctrinFlow(clinicUri: ClinicUri): NavDirections = GraphClinicDirections.actionToClinicsDoctrinFlow(clinicUri)

        fun actionToWeb(url: String, title: String): NavDirections = GraphClinicDirections.actionToWeb(url, title)

        fun actionToClinicsVideoCall(videoId: String): NavDirections = GraphClinicDirections.actionToClinicsVideoCall(videoId)
    }
}
