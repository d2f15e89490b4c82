/*
 * Drives a camera-then-microphone permission flow. The fragment posts view actions, and these
 * update a ViewState of granted and denied flags. Navigation actions then tell the fragment to
 * request a permission, open settings, close or continue. Every permission update ends in
 * proceedIfFulfilled, which emits Continue once both permissions are held. The action handler is
 * collected from init for as long as the view model lives.
 */
package se.tortetia.doctrinpermissions

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

import se.tortetia.common.getValue
import se.tortetia.common.setValue
import se.tortetia.ui.BaseViewModel

import timber.log.Timber

class DoctrinPermissionViewModel : BaseViewModel<PermissionViewAction, PermissionNavigationAction>() {
    /**
     * Exposed so the fragment can collect and render it; the fragment only reads it, and the
     * handlers below are the writers.
     */
    val viewState: MutableStateFlow<ViewState> = MutableStateFlow(ViewState())
    /**
     * Delegated to viewState through the imported getValue/setValue operators; each handler
     * replaces the state with a copy instead of mutating fields.
     */
    private var _viewState by viewState

    /**
     * Kept as a property declared above init because Kotlin runs initializers in declaration
     * order; if init came first, merge would receive null.
     */
    private val viewActionHandler = viewActions().onEach { action ->
        Timber.d("Action $action")

        when (action) {
            is PermissionViewAction.CameraPermissionResponse -> {
                // A refusal marks the camera as denied, which stops Next from requesting it again
                // and makes render show the settings button.
                _viewState = _viewState.copy(
                    hasCameraPermission = action.granted,
                    hasDeniedCameraPermission = action.granted.not()
                )

                proceedIfFulfilled()
            }
            is PermissionViewAction.MicrophonePermissionResponse -> {
                _viewState = _viewState.copy(
                    hasMicrophonePermission = action.granted,
                    hasDeniedMicrophonePermission = action.granted.not()
                )

                proceedIfFulfilled()
            }

            is PermissionViewAction.Next -> {
                when {
                    // Camera is asked before microphone, and a denied permission is skipped.
                    // Example: camera granted, microphone neither granted nor denied, so the
                    // second branch requests the microphone. If each permission is either granted
                    // or denied, Next does nothing.
                    _viewState.hasCameraPermission.not() && !_viewState.hasDeniedCameraPermission -> {
                        navigateTo(PermissionNavigationAction.RequestCameraPermission)
                    }
                    _viewState.hasMicrophonePermission.not() && _viewState.hasDeniedMicrophonePermission.not() -> {
                        navigateTo(PermissionNavigationAction.RequestMicrophonePermission)
                    }
                }
            }
            is PermissionViewAction.OpenSettings -> {
                navigateTo(PermissionNavigationAction.ToSettings)
            }
            is PermissionViewAction.PermissionsGranted -> {
                val deniedCameraPermission = _viewState.hasDeniedCameraPermission
                val deniedMicrophonePermission = _viewState.hasDeniedMicrophonePermission

                // Reconciles with the system's actual grants. A denied flag survives only while
                // that permission is still missing, so granting it in settings clears the flag,
                // and a permission never refused is not marked denied. Example: camera denied
                // earlier and now granted in settings, with the microphone also granted, gives
                // both granted flags true and both denied flags false, so Continue fires.
                _viewState = _viewState.copy(
                    hasCameraPermission = action.camera,
                    hasMicrophonePermission = action.microphone,
                    hasDeniedCameraPermission = action.camera.not() && deniedCameraPermission,
                    hasDeniedMicrophonePermission = action.microphone.not() && deniedMicrophonePermission
                )

                proceedIfFulfilled()
            }
            is PermissionViewAction.Close -> navigateTo(PermissionNavigationAction.Close)
        }
    }

    /**
     * Collected in viewModelScope, so actions keep being handled until the view model is cleared.
     */
    init {
        merge(viewActionHandler).launchIn(viewModelScope)
    }

    /**
     * Called after every permission update, so Continue can be emitted more than once, for example
     * on each PermissionsGranted posted while both permissions are held.
     */
    private fun proceedIfFulfilled() {
        if (_viewState.hasCameraPermission && _viewState.hasMicrophonePermission) navigateTo(PermissionNavigationAction.Continue)
    }
}
