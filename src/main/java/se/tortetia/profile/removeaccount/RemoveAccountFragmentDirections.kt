/*
 * Supplies the directions used from the removal screen: an action-only route to the
 * removal-success destination, and home reused from the graph's directions. It cannot be
 * instantiated.
 */
package se.tortetia.profile.removeaccount

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.tortetia.ptj24.GraphMoreDirections
import se.tortetia.ptj24.R

class RemoveAccountFragmentDirections private constructor() {
  public companion object {
    public fun actionToRemovalSuccessful(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_removal_successful)

    public fun actionToHome(): NavDirections = GraphMoreDirections.actionToHome()
  }
}
