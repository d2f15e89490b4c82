/*
 * Lists the events the fragment posts: button taps, each permission dialog's result, and the
 * system's actual grants as checked on every start.
 */
package se.tortetia.doctrinpermissions

import se.tortetia.ui.ViewAction

sealed class PermissionViewAction : ViewAction {
    object Next : PermissionViewAction()
    object Close: PermissionViewAction()
    object OpenSettings: PermissionViewAction()

    class CameraPermissionResponse(val granted: Boolean): PermissionViewAction()
    class MicrophonePermissionResponse(val granted: Boolean): PermissionViewAction()

    class PermissionsGranted(val camera: Boolean, val microphone: Boolean): PermissionViewAction()
}
