/*
 * Defines the closed set of actions the clinics home screen can send as a ViewAction. Actions that
 * carry data are data classes compared by value, and all the others are singleton objects compared
 * by identity.
 */
package se.tortetia.home

import se.tortetia.domain.ClinicType
import se.tortetia.ui.ViewAction

/**
 * Because the class is sealed, a when expression over these actions can cover every subtype
 * without an else branch.
 */
sealed class ClinicsHomeViewAction : ViewAction {
    data class SelectClinic(val clinicType: ClinicType? = null) : ClinicsHomeViewAction()
    data class OpenWeb(val url: String) : ClinicsHomeViewAction()
    object MapMove : ClinicsHomeViewAction()
    object CallClinic : ClinicsHomeViewAction()
    object EmailClinic : ClinicsHomeViewAction()

    object Open1177Direct : ClinicsHomeViewAction()
    object OpenBookingWeb : ClinicsHomeViewAction()
    object OpenClinicWeb : ClinicsHomeViewAction()
    object OpenClinicMap : ClinicsHomeViewAction()

    object CenterMap : ClinicsHomeViewAction()

    object Cases : ClinicsHomeViewAction()

    object Login : ClinicsHomeViewAction()
    object Logout : ClinicsHomeViewAction()

    object OnBankIdSuccess : ClinicsHomeViewAction()

    object Back : ClinicsHomeViewAction()
}
