/*
 * Hosts the permission screen. It renders the view model's state, turns button taps and permission
 * dialog results into view actions, and carries out navigation actions by launching permission
 * requests, opening app settings or exiting. On every start it posts the real system grants after
 * a 500 ms delay, so a return from settings moves the flow on. The outcome goes back to the caller
 * as a fragment result under REQUEST_KEY, true on Continue and false on Back, followed by a
 * delayed exit. Close exits without setting any result.
 */
package se.tortetia.doctrinpermissions

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.melsanor.apputils.appcompat.ui.viewBinding
import com.melsanor.apputils.common.ui.doOnApplyWindowInsets
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.tortetia.common.onLifecycle
import se.tortetia.doctrinpermissions.databinding.FragmentDoctrinPermissionsBinding
import se.tortetia.network.ApiModeProvider
import se.tortetia.ui.Navigator
import se.tortetia.ui.extension.addStatusBarInsetsToPadding
import se.tortetia.ui.extension.collectFlowWhenDestinationIsResumed
import se.tortetia.ui.extension.hasPermission
import se.tortetia.ui.extension.navigationBarHeight
import se.tortetia.ui.extension.showAppSettings
import se.tortetia.ui.extension.statusBarHeight
import se.tortetia.ui.extension.updatePadding

@AndroidEntryPoint
class DoctrinPermissionsFragment :
    Hilt_DoctrinPermissionsFragment(R.layout.fragment_doctrin_permissions) {

    private val binding by viewBinding(FragmentDoctrinPermissionsBinding::bind)

    @Inject
    internal lateinit var apiModeProvider: ApiModeProvider

    @Inject
    internal lateinit var navigator: DoctrinPermissionsNavigator

    private val viewModel: DoctrinPermissionViewModel by viewModels()

    private lateinit var cameraPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var microphonePermissionLauncher: ActivityResultLauncher<String>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addStatusBarInsetsToPadding(statusBar = true)
        // Pads the root by the status bar and navigation bar heights and hands the insets back as
        // consumed.
        binding.root.doOnApplyWindowInsets { _, insets, _ ->
            binding.root.updatePadding(
                top = insets.statusBarHeight,
                bottom = insets.navigationBarHeight
            )
            WindowInsetsCompat.CONSUMED
        }


        // Collection runs in the view lifecycle's scope and is gated on RESUMED through
        // onLifecycle, so the binding is only touched while the view exists.
        val viewState = viewModel.viewState
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.onLifecycle(Lifecycle.State.RESUMED) {
                viewState.collect { state ->
                    binding.render(state)
                }
            }
        }

        binding.setup(viewModel)

        // Navigation events are handled only while this destination, identified by its id, is
        // resumed.
        collectFlowWhenDestinationIsResumed(
            R.id.dest_clinics_doctrin_permissions,
            viewModel.navigator
        ) { event ->
            when {
                event == Navigator.Back -> {
                    setFragmentResult(REQUEST_KEY, bundleOf(KEY_HAS_PERMISSIONS to false))
                    delayedExit()
                }

                event is Navigator.NavigateTo<*> -> {
                    // The cast assumes every NavigateTo event from this view model carries a
                    // PermissionNavigationAction.
                    when (event.action as PermissionNavigationAction) {
                        PermissionNavigationAction.ToSettings -> {
                            requireActivity().showAppSettings()
                        }

                        PermissionNavigationAction.RequestCameraPermission -> {
                            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                        }

                        PermissionNavigationAction.RequestMicrophonePermission -> {
                            microphonePermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        }

                        PermissionNavigationAction.Close -> {
                            // Exits at once without setting a fragment result, unlike Back and
                            // Continue.
                            navigator.exit(this)
                        }

                        PermissionNavigationAction.Continue -> {
                            setFragmentResult(REQUEST_KEY, bundleOf(KEY_HAS_PERMISSIONS to true))
                            delayedExit()
                        }

                        else -> {}
                    }
                }


                else -> {}
            }
        }

        // Both launchers are assigned after the navigation collector is set up, yet that collector
        // calls them. They must be assigned before any request event is handled, or the lateinit
        // access throws.
        cameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            // The dialog's boolean result becomes a response action, and false marks the
            // permission as denied in the view model.
            viewModel.postViewAction(PermissionViewAction.CameraPermissionResponse(it))
        }

        microphonePermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            viewModel.postViewAction(PermissionViewAction.MicrophonePermissionResponse(it))
        }


    }

    /**
     * Both callers set the fragment result first; this then waits 500 ms in startedScope before
     * exiting.
     */
    private fun delayedExit() {
        startedScope.launch {
            delay(500)
            navigator.exit(this@DoctrinPermissionsFragment)
        }
    }

    override fun onStart() {
        super.onStart()

        // On every start, including a return from app settings, this re-reads both grants after
        // 500 ms and posts them, so the view model can clear stale denials or continue.
        startedScope.launch {
            delay(500)
            viewModel.postViewAction(
                PermissionViewAction.PermissionsGranted(
                    camera = requireContext().hasPermission(Manifest.permission.CAMERA),
                    microphone = requireContext().hasPermission(Manifest.permission.RECORD_AUDIO)
                )
            )
        }
    }

    /**
     * Fragment result keys: the caller gets a Boolean under KEY_HAS_PERMISSIONS in the bundle sent
     * with REQUEST_KEY.
     */
    companion object {
        val REQUEST_KEY = "Doctrin_permission_request"
        val KEY_HAS_PERMISSIONS = "Doctrin_permission_result"
    }
}

/**
 * Binds the three buttons to view actions without reading state, so the view model decides what
 * each tap does.
 */
fun FragmentDoctrinPermissionsBinding.setup(viewModel: DoctrinPermissionViewModel) {
    close.root.setOnClickListener { viewModel.postViewAction(PermissionViewAction.Close) }
    next.setOnClickListener { viewModel.postViewAction(PermissionViewAction.Next) }

    toSettings.setOnClickListener { viewModel.postViewAction(PermissionViewAction.OpenSettings) }
}

fun FragmentDoctrinPermissionsBinding.render(state: ViewState) {
    // Next shows only while some permission is still missing and none is denied. Example: camera
    // granted, microphone missing and nothing denied gives Next visible and toSettings hidden.
    next.isVisible = !((state.hasMicrophonePermission && state.hasCameraPermission) || state.hasDeniedCameraPermission || state.hasDeniedMicrophonePermission)

    // The settings button takes over from Next once any permission has been denied.
    toSettings.isVisible = state.hasDeniedCameraPermission || state.hasDeniedMicrophonePermission

    // Branches are checked in order: a camera denial wins over a microphone denial, and a missing
    // camera over a missing microphone. With both permissions granted, no branch matches and the
    // views keep their last content.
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
