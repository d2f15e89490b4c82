/*
 * Turns each clinics-home navigation request into a generated action from
 * ClinicsHomeFragmentDirections. Most requests go through the shared navigate helper, which logs
 * navigation failures instead of throwing them. toClinics calls the NavController directly, so its
 * exceptions reach the caller. navId is the home destination that the permissions route pops back
 * to.
 */
package se.tortetia.ptj24.navigation

import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import javax.inject.Inject
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region
import se.tortetia.home.ClinicsHomeFragment
import se.tortetia.home.ClinicsHomeFragmentDirections
import se.tortetia.home.ClinicsHomeNavigator
import se.tortetia.ptj24.R

class ClinicsHomeNavigatorImpl @Inject constructor() : ClinicsHomeNavigator {

    override val navId: Int
        get() = R.id.dest_clinics_home

    override fun openInAppWeb(fragment: ClinicsHomeFragment, url: String, title: String) {
        navigate(fragment, ClinicsHomeFragmentDirections.actionToWeb(url, title))
    }

    override fun toClinics(fragment: ClinicsHomeFragment, type: ClinicType, region: Region?) {
        fragment.findNavController().navigate(
            ClinicsHomeFragmentDirections.actionToClinicRegions(type, region)
        )
    }

    override fun toOnboarding(fragment: ClinicsHomeFragment) {
        navigate(fragment, ClinicsHomeFragmentDirections.actionToOnboarding())
    }

    override fun toDoctrinFlow(fragment: ClinicsHomeFragment, clinic: Clinic) {
        // When the clinic has no doctrinClinicUri, the call does nothing: it neither navigates nor
        // logs.
        clinic.doctrinClinicUri?.let {
            val directions = ClinicsHomeFragmentDirections.actionToClinicsDoctrinFlow(it)
            navigate(fragment, directions)
        }
    }

    override fun toDoctrinPermissions(
        fragment: ClinicsHomeFragment,
        clinic: Clinic,
        keycloakIdentity: String
    ) {
        // Pops every entry above the home destination but keeps home itself, so backing out of the
        // permissions screen lands on home.
        val options = NavOptions.Builder()
            .setPopUpTo(navId, inclusive = false, saveState = false)
            .build()
        val directions = ClinicsHomeFragmentDirections.actionToClinicsDoctrinPermissions()
        navigate(fragment, directions, options)
    }
}
