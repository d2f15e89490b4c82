/*
 * Lists the navigation actions the clinics home screen can emit: exit, go to the dental clinic, or
 * open the clinic map.
 */
package se.tortetia.clinics

import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region
import se.tortetia.ui.NavigationAction

sealed class ClinicsHomeNavigationAction : NavigationAction {

    data object Exit : ClinicsHomeNavigationAction()

    data object NavigateToDentalClinic : ClinicsHomeNavigationAction()

    /**
     * The region may be null, while the clinic type is always required.
     */
    class ShowSelectClinicMap(val type: ClinicType, val region: Region?) : ClinicsHomeNavigationAction()
}
