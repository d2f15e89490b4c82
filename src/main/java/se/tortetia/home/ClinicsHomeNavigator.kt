/*
 * Navigation contract for ClinicsHomeFragment: every method takes the fragment as its first
 * argument, plus the data for the target, so the implementer decides how to navigate from that
 * fragment.
 */
package se.tortetia.home

import se.tortetia.core.Navigator
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region

interface ClinicsHomeNavigator : Navigator {
    val navId: Int

    fun toClinics(
        fragment: ClinicsHomeFragment,
        type: ClinicType,
        region: Region?,
    )

    fun toDoctrinFlow(
        fragment: ClinicsHomeFragment,
        clinic: Clinic,
    )

    fun openInAppWeb(
        fragment: ClinicsHomeFragment,
        url: String,
        title: String,
    )

    fun toOnboarding(fragment: ClinicsHomeFragment)

    /**
     * Besides the clinic, this method requires an identity string, which the Doctrin flow method
     * does not take.
     */
    fun toDoctrinPermissions(
        fragment: ClinicsHomeFragment,
        clinic: Clinic,
        keycloakIdentity: String,
    )
}
