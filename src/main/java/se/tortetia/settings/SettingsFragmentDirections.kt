/*
 * Supplies the NavDirections for leaving the settings screen. Attributions, developer mode,
 * onboarding and profile are argument-free action-only directions on ids from the ptj24 R class,
 * and home is delegated to GraphMoreDirections. The private constructor leaves the companion
 * functions as the only entry point.
 */
package se.tortetia.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.tortetia.ptj24.GraphMoreDirections

class SettingsFragmentDirections private constructor() {

    companion object {
        fun actionToAttributions(): NavDirections =
            ActionOnlyNavDirections(se.tortetia.ptj24.R.id.action_to_attributions)
        fun actionToDeveloperMode(): NavDirections =
            ActionOnlyNavDirections(se.tortetia.ptj24.R.id.action_to_developer_mode)
        fun actionToHome(): NavDirections = GraphMoreDirections.actionToHome()
        fun actionToOnboarding(): NavDirections =
            ActionOnlyNavDirections(se.tortetia.ptj24.R.id.action_to_onboarding)
        fun actionToProfile(): NavDirections =
            ActionOnlyNavDirections(se.tortetia.ptj24.R.id.action_to_profile)
    }
}
