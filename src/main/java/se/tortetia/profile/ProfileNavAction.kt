/*
 * The navigation targets for the profile screen. ProfileFragment acts only on ToRemoveAccount.
 */
package se.tortetia.profile

import se.tortetia.ui.NavigationAction

sealed class ProfileNavAction : NavigationAction {
    object ToRemoveAccount : ProfileNavAction()
}
