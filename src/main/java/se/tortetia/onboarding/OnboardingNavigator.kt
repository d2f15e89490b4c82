/*
 * Defines the hand-off that the onboarding screen calls once the user finishes.
 */
package se.tortetia.onboarding

import se.tortetia.core.Navigator

interface OnboardingNavigator : Navigator {
    fun complete(fragment: OnboardingFragment)
}
