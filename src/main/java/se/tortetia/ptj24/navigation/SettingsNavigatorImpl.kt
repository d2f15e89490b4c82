/*
 * Maps each settings action to its generated navigation direction and passes the fragment with
 * that direction to navigate, one method per destination. The class keeps no state and is injected
 * through an empty constructor.
 */
package se.tortetia.ptj24.navigation

import javax.inject.Inject
import se.tortetia.settings.SettingsFragment
import se.tortetia.settings.SettingsFragmentDirections
import se.tortetia.settings.SettingsNavigator

class SettingsNavigatorImpl @Inject constructor() : SettingsNavigator {
    override fun toAttributions(fragment: SettingsFragment) {
        navigate(fragment, SettingsFragmentDirections.actionToAttributions())
    }

    override fun toDeveloperSettings(fragment: SettingsFragment) {
        navigate(fragment, SettingsFragmentDirections.actionToDeveloperMode())
    }

    override fun toUserProfile(fragment: SettingsFragment) {
        navigate(fragment, SettingsFragmentDirections.actionToProfile())
    }

    override fun toOnboarding(fragment: SettingsFragment) {
        navigate(fragment, SettingsFragmentDirections.actionToOnboarding())
    }
}
