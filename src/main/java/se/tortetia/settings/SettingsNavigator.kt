/*
 * Declares settings navigation targets, each taking the SettingsFragment to navigate from.
 */
package se.tortetia.settings

import se.tortetia.core.Navigator

interface SettingsNavigator: Navigator {
    fun toUserProfile(fragment: SettingsFragment)
    fun toOnboarding(fragment: SettingsFragment)
    fun toAttributions(fragment: SettingsFragment)
    fun toDeveloperSettings(fragment: SettingsFragment)
}
