/*
 * Opens the clinics map for the chosen clinic type and optional region, passing a null region
 * through unchanged.
 */
package se.tortetia.ptj24.navigation

import javax.inject.Inject
import se.tortetia.clinics.SelectClinicRegionFragment
import se.tortetia.clinics.SelectClinicRegionFragmentDirections
import se.tortetia.clinics.SelectClinicRegionNavigator
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region

class SelectClinicRegionNavigatorImpl @Inject constructor() : SelectClinicRegionNavigator {

    override fun toMap(fragment: SelectClinicRegionFragment, clinicType: ClinicType, region: Region?) {
        val directions = SelectClinicRegionFragmentDirections.actionToMap(type = clinicType, region = region)
        // Through the shared helper, an action that is not valid from the current destination is
        // logged rather than thrown.
        navigate(fragment, directions)
    }
}
