/*
 * The navigation event the fragment handles after a successful removal request.
 */
package se.tortetia.profile.removeaccount

import se.tortetia.ui.NavigationAction

sealed class RemoveAccountNavAction : NavigationAction {
    object RequestSuccessful : RemoveAccountNavAction()
}
