/*
 * The actions the profile view model accepts: going back and removing the account.
 */
package se.tortetia.profile

import se.tortetia.ui.ViewAction

sealed class ProfileViewAction : ViewAction {
    object Back : ProfileViewAction()
    object RemoveAccount : ProfileViewAction()
}
