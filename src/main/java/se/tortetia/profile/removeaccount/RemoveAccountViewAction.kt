/*
 * User actions the screen posts to the view model: closing, the removal dialog, and account
 * removal itself.
 */
package se.tortetia.profile.removeaccount

import se.tortetia.ui.ViewAction

sealed class RemoveAccountViewAction : ViewAction {

    object Close : RemoveAccountViewAction()

    object RemoveDialog : RemoveAccountViewAction()

    object RemoveAccount : RemoveAccountViewAction()
}
