/*
 * Navigation directions from the removal-success destination: a no-argument action to the profile,
 * plus the shared home action reused from GraphMoreDirections.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.tortetia.ptj24.GraphMoreDirections
import se.tortetia.ptj24.R

public class RemoveAccountSuccessFragmentDirections private constructor() {
  public companion object {
    public fun actionDestRemovalSuccessfulToDestProfile(): NavDirections =
        ActionOnlyNavDirections(R.id.action_dest_removal_successful_to_dest_profile)

    public fun actionToHome(): NavDirections = GraphMoreDirections.actionToHome()
  }
}
