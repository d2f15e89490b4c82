/*
 * Connects a FragmentVonageBinding to a VonageViewModel in both directions. setup turns each
 * button tap into a VonageViewAction posted to the view model, while render takes a ViewState and
 * redraws the progress, error view, video containers, status texts and button icons from it.
 * render calls updateButtonState before it sets most visibilities, and that order matters because
 * both write publisherContainer.
 */
@file:JvmName("VonageFragmentKt")

package se.tortetia.vonage

import androidx.core.view.isVisible

import com.melsanor.apputils.appcompat.ui.getThemeColor

import se.tortetia.vonage.databinding.FragmentVonageBinding

import timber.log.Timber

/**
 * Call states during which the progress indicator stays visible; render also shows it while OnCall
 * has no stream yet.
 */
private val loadingStates = listOf(
  CallState.Connecting,
  CallState.Waiting,
  CallState.Aborted,
  CallState.Reconnecting,
  CallState.Starting
)

fun FragmentVonageBinding.setup(viewModel: VonageViewModel) {
  buttonContainer.leaveButton.setOnClickListener {
    viewModel.postViewAction(VonageViewAction.LeaveCall)
  }
  status.close.setOnClickListener {
    viewModel.postViewAction(VonageViewAction.Close)
  }
  viewError.retry.setOnClickListener {
    viewModel.postViewAction(VonageViewAction.Retry)
  }
  buttonContainer.cycleCameraButton.setOnClickListener {
    viewModel.postViewAction(VonageViewAction.CycleCamera)
  }
  buttonContainer.cameraToggleButton.setOnClickListener {
    viewModel.postViewAction(VonageViewAction.ToggleVideo)
  }
  buttonContainer.microphoneToggleButton.setOnClickListener {
    viewModel.postViewAction(VonageViewAction.ToggleAudio)
  }
}

internal fun FragmentVonageBinding.render(state: ViewState) {
    Timber.d("State $state")
    // Progress hides only outside loadingStates and, for OnCall, only once a stream exists: Ended
    // hides it, OnCall with hasStream false shows it, and OnCall with hasStream true hides it.
    if (state.callState !in loadingStates && (state.callState != CallState.OnCall || state.hasStream)) {
        status.progress.hide()
    } else {
        status.progress.show()
    }
    viewError.root.isVisible = state.callState is CallState.Error
    updateButtonState(state)
    // Runs after updateButtonState, which sets this from publishVideo alone, so this stricter
    // value wins: publishVideo true with hasStream false hides the container.
    publisherContainer.isVisible = state.publishVideo && state.hasStream
    publisherCard.isVisible = state.callState == CallState.OnCall
    subscriberPlaceholder.isVisible = state.callState == CallState.OnCall
    subscriberContainer.isVisible = state.publisherVideoEnabled
    // The when has no else, so a state with no branch leaves the status texts and visibility as
    // the previous render left them; status.close is written only in the Ended, Rejected and
    // Aborted branches and otherwise keeps its last value.
    when  {
        state.callState == CallState.Connecting -> {
            status.statusTitle.setText(R.string.vonage_connecting_title)
            status.statusSubtitle.setText(R.string.vonage_waiting_description)
            status.root.isVisible = true
        }
        state.callState == CallState.Waiting -> {
            status.statusTitle.setText(R.string.vonage_waiting_title)
            status.statusSubtitle.setText(R.string.vonage_waiting_description)
            status.root.isVisible = true
        }
        state.callState == CallState.Ended -> {
            status.statusTitle.setText(R.string.vonage_call_ended_title)
            status.statusSubtitle.setText("")
            status.root.isVisible = true
            status.close.isVisible = true

        }
        state.callState is CallState.Error -> {
            viewError.root.isVisible = true
        }
        state.callState == CallState.OnCall -> {
            // The duration text is refreshed only in this branch, so it keeps its last value once
            // the call leaves OnCall.
            duration.text = state.callDuration
            status.root.isVisible = false
        }
        state.callState == CallState.Rejected -> {
            status.statusTitle.setText(R.string.vonage_call_rejected_title)
            status.statusSubtitle.setText(R.string.vonage_call_rejected_description)
            status.root.isVisible = true
            status.close.isVisible = true
        }
        state.callState == CallState.Aborted -> {
            status.statusTitle.setText(R.string.vonage_ending_call_title)
            status.statusSubtitle.setText("")
            status.root.isVisible = true
            status.close.isVisible = false
        }
        state.callState == CallState.Reconnecting -> {
            status.statusTitle.setText(R.string.vonage_reconnecting_title)
            status.statusSubtitle.setText(R.string.vonage_waiting_description)
            status.root.isVisible = true
        }
        state.callState == CallState.Starting -> {
            status.statusTitle.setText(R.string.vonage_starting_call_title)
            status.statusSubtitle.setText("")
            status.root.isVisible = true
        }
    }
}

private fun FragmentVonageBinding.updateButtonState(state: ViewState) {
  val enabledColor = buttonContainer.microphoneToggleButton.context.getThemeColor(
      R.attr.colorControlNormal)
  val disabledColor = buttonContainer.microphoneToggleButton.context.getThemeColor(
      R.attr.colorAccent)

  if (state.publishAudio) {
    buttonContainer.microphoneToggleButton.setIconResource(R.drawable.microphone_on)
  } else {
    buttonContainer.microphoneToggleButton.setIconResource(R.drawable.microphone_off)
  }

  // Overwritten later in render by a check that also requires a stream.
  publisherContainer.isVisible = state.publishVideo

  if (state.publishVideo) {
    buttonContainer.cameraToggleButton.setIconResource(R.drawable.camera_on)
    buttonContainer.cycleCameraButton.setIconResource(R.drawable.switch_camera_on)
  } else {
    buttonContainer.cameraToggleButton.setIconResource(R.drawable.camera_off)
    buttonContainer.cycleCameraButton.setIconResource(R.drawable.switch_camera_off)
  }
}
