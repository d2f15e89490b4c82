package se.tortetia.doctrinpermissions

import androidx.core.view.isVisible

import se.tortetia.doctrinpermissions.databinding.FragmentDoctrinPermissionsBinding

fun FragmentDoctrinPermissionsBinding.setup(viewModel: DoctrinPermissionViewModel) {
    close.root.setOnClickListener { viewModel.postViewAction(PermissionViewAction.Close) }
    next.setOnClickListener { viewModel.postViewAction(PermissionViewAction.Next) }

    toSettings.setOnClickListener { viewModel.postViewAction(PermissionViewAction.OpenSettings) }
}

fun FragmentDoctrinPermissionsBinding.render(state: ViewState) {
    // Next is hidden once both permissions are granted or either is denied. For example, with
    // camera denied only Settings stays visible.
    next.isVisible = !((state.hasMicrophonePermission && state.hasCameraPermission) || state.hasDeniedCameraPermission || state.hasDeniedMicrophonePermission)

    toSettings.isVisible = state.hasDeniedCameraPermission || state.hasDeniedMicrophonePermission

    // Denied states take priority over ungranted ones, and camera comes before microphone. When
    // both are granted no branch matches, so the last content stays on screen.
    when {
        state.hasDeniedCameraPermission -> {
            image.setImageResource(R.drawable.ic_camera_permission_denied)
            title.setText(R.string.doctrin_permission_denied_title)
            description.setText(R.string.doctrin_permission_camera_description)
        }
        state.hasDeniedMicrophonePermission -> {
            image.setImageResource(R.drawable.ic_microphone_permission_denied)
            title.setText(R.string.doctrin_permission_denied_title)
            description.setText(R.string.doctrin_permission_microphone_description)
        }
        !state.hasCameraPermission -> {
            image.setImageResource(R.drawable.ic_camera_permission)
            title.setText(R.string.doctrin_permission_camera_title)
            description.setText(R.string.doctrin_permission_camera_description)
        }
        !state.hasMicrophonePermission -> {
            image.setImageResource(R.drawable.ic_microphone_permission)
            title.setText(R.string.doctrin_permission_microphone_title)
            description.setText(R.string.doctrin_permission_microphone_description)
        }
    }

}
