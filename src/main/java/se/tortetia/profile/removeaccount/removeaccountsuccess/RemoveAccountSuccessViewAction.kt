package se.tortetia.profile.removeaccount.removeaccountsuccess

import se.tortetia.ui.ViewAction

/**
 * User actions that the screen sends through viewModel.postViewAction.
 */
internal sealed class RemoveAccountSuccessViewAction : ViewAction {
    object Close : RemoveAccountSuccessViewAction()
}
