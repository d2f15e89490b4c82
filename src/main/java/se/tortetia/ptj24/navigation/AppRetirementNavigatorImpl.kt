/*
 * Closes the app retirement dialog by navigating up from it, which returns to whatever destination
 * sits beneath it on the back stack.
 */
package se.tortetia.ptj24.navigation

import androidx.navigation.fragment.findNavController
import javax.inject.Inject
import se.tortetia.appretirement.AppRetirementDialogFragment
import se.tortetia.appretirement.AppRetirementNavigator

class AppRetirementNavigatorImpl @Inject constructor() : AppRetirementNavigator {
    override fun complete(fragment: AppRetirementDialogFragment) {
        fragment.findNavController().navigateUp()
    }
}
