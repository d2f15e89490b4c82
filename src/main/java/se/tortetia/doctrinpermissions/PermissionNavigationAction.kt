/*
 * Lists the one-off navigation events the permission view model emits; the fragment maps each to a
 * permission request, the settings screen, an exit or a result.
 */
package se.tortetia.doctrinpermissions

import se.tortetia.ui.NavigationAction

sealed class PermissionNavigationAction : NavigationAction {
    object Close : PermissionNavigationAction()
    object Continue: PermissionNavigationAction()
    object ToSettings: PermissionNavigationAction()

    object RequestCameraPermission: PermissionNavigationAction()
    object RequestMicrophonePermission: PermissionNavigationAction()
}
