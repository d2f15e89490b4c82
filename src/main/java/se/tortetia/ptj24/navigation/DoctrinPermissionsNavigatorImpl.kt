/*
 * Leaves the Doctrin permissions screen by navigating up to the destination beneath it, such as
 * the Doctrin flow or clinics home.
 */
package se.tortetia.ptj24.navigation

import androidx.navigation.fragment.findNavController
import javax.inject.Inject
import se.tortetia.doctrinpermissions.DoctrinPermissionsFragment
import se.tortetia.doctrinpermissions.DoctrinPermissionsNavigator

class DoctrinPermissionsNavigatorImpl @Inject constructor() : DoctrinPermissionsNavigator {

    override fun exit(fragment: DoctrinPermissionsFragment) {
        fragment.findNavController().navigateUp()
    }
}
