/*
 * Moves from the remove-account screen to the removal-successful screen, calling the NavController
 * directly so that any navigation exception propagates to the caller.
 */
package se.tortetia.ptj24.navigation

import androidx.navigation.fragment.findNavController
import javax.inject.Inject
import se.tortetia.profile.removeaccount.RemoveAccountFragment
import se.tortetia.profile.removeaccount.RemoveAccountFragmentDirections
import se.tortetia.profile.removeaccount.RemoveAccountNavigator

class RemoveAccountNavigatorImpl @Inject constructor() : RemoveAccountNavigator {
    override fun toSuccessfulRequest(fragment: RemoveAccountFragment) {
        fragment.findNavController()
            .navigate(RemoveAccountFragmentDirections.actionToRemovalSuccessful())
    }
}
