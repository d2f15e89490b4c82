/*
 * Closed set of navigation events from the clinic map: exiting, or going to the dental clinic.
 */
package se.tortetia.map.clinic

import se.tortetia.ui.NavigationAction

sealed class ClinicsMapNavigationAction : NavigationAction {
    data object Exit : ClinicsMapNavigationAction()
    data object NavigateToDentalClinic : ClinicsMapNavigationAction()
}
