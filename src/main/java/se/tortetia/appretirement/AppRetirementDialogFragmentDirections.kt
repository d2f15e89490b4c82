/*
 * Builds navigation directions for the app retirement dialog by handing each request to the
 * matching GraphClinicDirections function. The private constructor means nothing can create an
 * instance, so the companion functions are the only way in. Each one passes its arguments through
 * unchanged and returns the NavDirections that GraphClinicDirections produces.
 */
package se.tortetia.appretirement

import androidx.navigation.NavDirections
import se.tortetia.domain.ClinicUri
import se.tortetia.ptj24.GraphClinicDirections

class AppRetirementDialogFragmentDirections private constructor() {

    companion object {

        fun actionToHome(): NavDirections {
            return GraphClinicDirections.actionToHome()
        }

        fun actionToRetirement(): NavDirections {
            return GraphClinicDirections.actionToRetirement()
        }

        fun actionToOnboarding(): NavDirections {
            return GraphClinicDirections.actionToOnboarding()
        }

        fun actionToClinicsDoctrinPermissions(): NavDirections {
            return GraphClinicDirections.actionToClinicsDoctrinPermissions()
        }

        /**
         * The ClinicUri is forwarded as it is, and any conversion into navigation arguments
         * happens inside GraphClinicDirections.
         */
        fun actionToClinicsDoctrinFlow(clinicUri: ClinicUri): NavDirections {
            return GraphClinicDirections.actionToClinicsDoctrinFlow(clinicUri)
        }

        fun actionToWeb(url: String, title: String): NavDirections {
            return GraphClinicDirections.actionToWeb(url, title)
        }

        fun actionToClinicsVideoCall(videoId: String): NavDirections {
            return GraphClinicDirections.actionToClinicsVideoCall(videoId)
        }
    }
}
