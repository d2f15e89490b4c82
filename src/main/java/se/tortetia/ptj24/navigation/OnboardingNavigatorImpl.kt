/*
 * Finishes onboarding by navigating up, which returns to the destination beneath it on the back
 * stack.
 */
package se.tortetia.ptj24.navigation

import androidx.navigation.fragment.findNavController
import javax.inject.Inject
import se.tortetia.onboarding.OnboardingFragment
import se.tortetia.onboarding.OnboardingNavigator

class OnboardingNavigatorImpl @Inject constructor() : OnboardingNavigator {

    override fun complete(fragment: OnboardingFragment) {
        fragment.findNavController()
            .navigateUp()
    }
}
