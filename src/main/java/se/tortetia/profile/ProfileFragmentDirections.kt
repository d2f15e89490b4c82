/*
 * Builds navigation directions from the profile screen: one action-only direction to account
 * removal, and one home that reuses GraphMoreDirections.
 */
package se.tortetia.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.tortetia.ptj24.GraphMoreDirections

/**
 * The private constructor leaves the companion's factory functions as the only way in.
 */
class ProfileFragmentDirections private constructor() {
    companion object {
        fun actionToRemoveAccount(): NavDirections =
            ActionOnlyNavDirections(se.tortetia.ptj24.R.id.action_to_remove_account)

        fun actionToHome(): NavDirections =
            GraphMoreDirections.actionToHome()
    }
}
