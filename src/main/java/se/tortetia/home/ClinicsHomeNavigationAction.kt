/*
 * Sealed set of one-shot navigation events for the clinics home screen, each carrying only the
 * data its handler needs. None of the subclasses is a data class, so two events with the same
 * fields are not equal; the argument-free cases are singleton objects.
 */
package se.tortetia.home

import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region
import se.tortetia.ui.NavigationAction

sealed class ClinicsHomeNavigationAction : NavigationAction {
    class CenterMap(
        val clinic: Clinic,
    ) : ClinicsHomeNavigationAction()

    class OpenWeb(
        val url: String,
    ) : ClinicsHomeNavigationAction()

    class Call(
        val phoneNumber: String,
    ) : ClinicsHomeNavigationAction()

    class Email(
        val email: String,
    ) : ClinicsHomeNavigationAction()

    class ShowDoctrin(
        val clinic: Clinic,
    ) : ClinicsHomeNavigationAction()

    /**
     * `title` is an Int, unlike the String url, so the handler resolves it before display.
     */
    class OpenDentalWeb(
        val url: String,
        val title: Int,
    ) : ClinicsHomeNavigationAction()

    /**
     * Coordinates are raw doubles with a display name; no range check is applied.
     */
    class OpenGoogleMaps(
        val lat: Double,
        val lon: Double,
        val name: String,
    ) : ClinicsHomeNavigationAction()

    class MoveMapToClinic(
        val clinic: Clinic,
    ) : ClinicsHomeNavigationAction()

    /**
     * `region` is nullable, matching the optional region argument of the regions navigation
     * action.
     */
    class SelectClinic(
        val type: ClinicType,
        val region: Region?,
    ) : ClinicsHomeNavigationAction()

    /**
     * These objects have no fields, so handlers can match them by identity.
     */
    object StartBankIdLogin : ClinicsHomeNavigationAction()

    object ShowOnBoarding : ClinicsHomeNavigationAction()

    object InvalidCaregiverSelectNew : ClinicsHomeNavigationAction()
}
