/*
 * Sends the user from the removal-successful screen to the profile destination through the
 * generated action between them, calling the NavController directly so that navigation exceptions
 * propagate to the caller.
 */
package se.tortetia.ptj24.navigation

import androidx.navigation.fragment.findNavController
import javax.inject.Inject
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessFragment
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessFragmentDirections
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessNavigator

class RemoveAccountSuccessNavigatorImpl @Inject constructor() : RemoveAccountSuccessNavigator {
    override fun toUserProfile(fragment: RemoveAccountSuccessFragment) {
        fragment.findNavController()
            .navigate(RemoveAccountSuccessFragmentDirections.actionDestRemovalSuccessfulToDestProfile())
    }
}
