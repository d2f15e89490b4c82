/*
 * Opens the remove-account screen from the profile; it calls the NavController directly, so
 * navigation exceptions reach the caller instead of being logged.
 */
package se.tortetia.ptj24.navigation

import androidx.navigation.fragment.findNavController
import javax.inject.Inject
import se.tortetia.profile.ProfileFragment
import se.tortetia.profile.ProfileFragmentDirections
import se.tortetia.profile.ProfileNavigator

class ProfileNavigatorImpl @Inject constructor() : ProfileNavigator {
    override fun toRemoveAccount(fragment: ProfileFragment) {
        fragment.findNavController()
            .navigate(ProfileFragmentDirections.actionToRemoveAccount())
    }
}
