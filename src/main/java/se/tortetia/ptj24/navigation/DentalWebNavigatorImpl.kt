/*
 * Gives the dental web screen its title and URL arguments, and closes it by following its action
 * to home.
 */
package se.tortetia.ptj24.navigation

import androidx.navigation.fragment.navArgs
import javax.inject.Inject
import se.tortetia.dentalweb.DentalWebFragment
import se.tortetia.dentalweb.DentalWebFragmentArgs
import se.tortetia.dentalweb.DentalWebFragmentDirections
import se.tortetia.dentalweb.DentalWebNavigator

class DentalWebNavigatorImpl @Inject constructor() : DentalWebNavigator {

    override fun navArgs(fragment: DentalWebFragment): DentalWebNavigator.Args {
        val args: DentalWebFragmentArgs by fragment.navArgs()
        return DentalWebNavigator.Args(
            title = args.title,
            url = args.url
        )
    }

    override fun close(fragment: DentalWebFragment) {
        // This goes through the shared helper, so if the action cannot be found from the current
        // destination, the failure is logged rather than thrown.
        navigate(fragment, DentalWebFragmentDirections.actionToHome())
    }
}
