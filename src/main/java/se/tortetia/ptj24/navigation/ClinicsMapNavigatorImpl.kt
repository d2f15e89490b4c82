/*
 * Reads the map screen's arguments and, when the map is done, unwinds the root navigation graph
 * back to clinics home.
 */
package se.tortetia.ptj24.navigation

import androidx.navigation.fragment.navArgs
import javax.inject.Inject
import se.tortetia.map.clinic.ClinicsMapFragment
import se.tortetia.map.clinic.ClinicsMapFragmentArgs
import se.tortetia.map.clinic.ClinicsMapNavigator
import se.tortetia.ptj24.R
import se.tortetia.ui.extension.findRootNavController

class ClinicsMapNavigatorImpl @Inject constructor() : ClinicsMapNavigator {

    override fun navArgs(fragment: ClinicsMapFragment): ClinicsMapNavigator.Args {
        val args: ClinicsMapFragmentArgs by fragment.navArgs()
        return ClinicsMapNavigator.Args(args.region, args.type)
    }

    override fun complete(fragment: ClinicsMapFragment) {
        val navController = fragment.findRootNavController()
        // If no root NavController is found, nothing happens; otherwise clinics home stays on the
        // stack and everything above it is popped.
        navController?.popBackStack(R.id.dest_clinics_home, false)
    }
}
