/*
 * Leaves the video call by navigating up on the fragment's navigation controller, and reports the
 * video call destination id from the app's resources.
 */
package se.tortetia.ptj24.navigation

import androidx.navigation.fragment.findNavController
import javax.inject.Inject
import se.tortetia.ptj24.R
import se.tortetia.vonage.VonageFragment
import se.tortetia.vonage.VonageNavigator

class VonageNavigatorImpl @Inject constructor() : VonageNavigator {
    override fun exit(fragment: VonageFragment) {
        fragment.findNavController().navigateUp()
    }

    override fun destinationId(fragment: VonageFragment): Int = R.id.dest_clinics_video_call
}
