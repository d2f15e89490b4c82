/*
 * Navigation events the success screen can request; ToProfile is its only case.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess

import se.tortetia.ui.NavigationAction

sealed class RemoveAccountSuccessNavAction : NavigationAction {
    object ToProfile : RemoveAccountSuccessNavAction()
}
