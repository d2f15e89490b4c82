/*
 * Declares the exit hook the permission fragment calls to leave the flow.
 */
package se.tortetia.doctrinpermissions

import se.tortetia.core.Navigator

interface DoctrinPermissionsNavigator : Navigator {
    fun exit(fragment: DoctrinPermissionsFragment)
}
