/*
 * Drives navigation out of the Doctrin flow screen: it reads the clinic URI argument, leaves the
 * screen, opens the video call, and opens the permissions screen in two ways. The callback variant
 * keeps the flow on the back stack and reports the permission outcome through a fragment result.
 * The variant taking a clinic URI unwinds to clinics home and registers no listener.
 */
package se.tortetia.ptj24.navigation

import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import javax.inject.Inject
import se.tortetia.doctrinpermissions.DoctrinPermissionsFragment
import se.tortetia.domain.ClinicUri
import se.tortetia.flow.DoctrinFlowFragment
import se.tortetia.flow.DoctrinFlowFragmentArgs
import se.tortetia.flow.DoctrinFlowNavigator
import se.tortetia.ptj24.GraphClinicDirections
import se.tortetia.ptj24.R

class DoctrinFlowsNavigatorImpl @Inject constructor() : DoctrinFlowNavigator {

    override fun navArgs(fragment: DoctrinFlowFragment): DoctrinFlowNavigator.Args {
        val args: DoctrinFlowFragmentArgs by fragment.navArgs()
        return DoctrinFlowNavigator.Args(args.clinicUri)
    }

    override fun exit(fragment: DoctrinFlowFragment) {
        fragment.findNavController().navigateUp()
    }

    override fun toDoctrinPermissions(fragment: DoctrinFlowFragment, onResult: (Boolean) -> Unit) {
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.dest_clinics_doctrin_flow, inclusive = false, saveState = false)
            .build()

        val directions = GraphClinicDirections.actionToClinicsDoctrinPermissions()
        // The listener is registered before navigating, so a result that the permissions screen
        // posts under REQUEST_KEY reaches onResult; a bundle without KEY_HAS_PERMISSIONS counts as
        // false.
        fragment.setFragmentResultListener(DoctrinPermissionsFragment.REQUEST_KEY) { key, result ->
            if (key == DoctrinPermissionsFragment.REQUEST_KEY) {
                val hasPermissions = result.getBoolean(DoctrinPermissionsFragment.KEY_HAS_PERMISSIONS, false)
                onResult(hasPermissions)
            }
        }
        navigate(fragment, directions, options)
    }

    override fun toDoctrinPermissions(
        fragment: DoctrinFlowFragment,
        clinicUri: ClinicUri,
        keycloakIdentity: String
    ) {
        // This pops back to clinics home, which removes the flow from the stack, so closing the
        // permissions screen returns to home rather than to the flow.
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.dest_clinics_home, inclusive = false, saveState = false)
            .build()
        val directions = GraphClinicDirections.actionToClinicsDoctrinPermissions()
        navigate(fragment, directions, options)
    }

    override fun toVideoCall(fragment: DoctrinFlowFragment, videoId: String) {
        val directions = GraphClinicDirections.actionToClinicsVideoCall(videoId)
        navigate(fragment, directions)
    }
}
