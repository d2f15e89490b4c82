package se.tortetia.clinics

import se.tortetia.domain.Clinic
import se.tortetia.domain.Region
import se.tortetia.ui.ViewAction

/**
 * What the user does while picking a region and then a clinic in it.
 */
sealed class SelectClinicRegionViewAction : ViewAction {
    data object Back : SelectClinicRegionViewAction()

    /**
     * Goes from the clinic list back to the region list.
     */
    data object ChangeRegion : SelectClinicRegionViewAction()

    data object Close : SelectClinicRegionViewAction()

    data object OpenClinicMap : SelectClinicRegionViewAction()

    data class SelectRegion(val region: Region) : SelectClinicRegionViewAction()

    /**
     * Saves the clinic as the selected one for the current clinic type.
     */
    data class SelectClinic(val clinic: Clinic) : SelectClinicRegionViewAction()
}
