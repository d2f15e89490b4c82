/*
 * User actions from the success screen; Close is the only one.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess

import se.tortetia.ui.ViewAction

sealed class RemoveAccountSuccessViewAction : ViewAction {
    object Close : RemoveAccountSuccessViewAction()
}
