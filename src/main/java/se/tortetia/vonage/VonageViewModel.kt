/*
 * Runs a video call screen. On creation it calls connect(), which starts the call for the saved
 * "videoId" and then polls its status every two seconds. It maps each status to a CallState and
 * sends a Connect navigation action with the session credentials once the call is accepted.
 * Session and UI events come in as VonageViewAction values: the handler below folds them into
 * viewState and forwards camera, audio and video commands as navigation actions. The action
 * handler, the poll loop on the IO dispatcher and a 100 ms duration ticker all read and write
 * viewState, callStartTime and hasReceivedFirstStream.
 */
package se.tortetia.vonage

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.DispatcherProvider
import se.tortetia.common.formatDurationToNow
import se.tortetia.common.getValue
import se.tortetia.common.setValue
import se.tortetia.core.repositories.UserRepository
import se.tortetia.core.repositories.VonageRepository
import se.tortetia.ui.BaseViewModel
import timber.log.Timber

class VonageViewModel @Inject constructor(
    private val vonageRepository: VonageRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val errorReporting: ErrorReporting,
    private val savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository
) : BaseViewModel<VonageViewAction, VonageNavigationAction>() {
    /**
     * Set on the first subscriber connection and cleared on "rejected" or "ended". While it is
     * null, timeTicker emits nothing.
     */
    internal var callStartTime: Long? = null
    val viewState = MutableStateFlow(ViewState())
    /**
     * Each assignment replaces the whole state through the imported delegate, built from a copy of
     * the value read just before.
     */
    private var _viewState by viewState
    /**
     * Set only when a stream arrives and never reset, so losing a stream before any stream has
     * arrived is not treated as a reconnect.
     */
    private var hasReceivedFirstStream = false
    /**
     * Kept so that Retry cancels the running poll loop before starting a new one.
     */
    private var connectJob: Job? = null

    private val viewActionHandler = viewActions().onEach { action ->
        Timber.d("Action $action")
        when (action) {
            VonageViewAction.Back, VonageViewAction.LeaveCall, VonageViewAction.Close -> {
                // An exit is already under way, so further back, leave or close actions are
                // ignored.
                if (_viewState.callState == CallState.Aborted) {
                    return@onEach
                }
                // A call that has already ended leaves at once; an active call first asks for
                // confirmation, which comes back as ExitConfirmed.
                if (_viewState.isTerminated()) {
                    navigateBack()
                } else {
                    navigateTo(VonageNavigationAction.ConfirmExit)
                }
            }
            VonageViewAction.ExitConfirmed -> {
                // Set before endCall so that exit actions arriving during the network call hit the
                // Aborted guard above.
                _viewState = _viewState.copy(callState = CallState.Aborted)
                endCall()
            }
            is VonageViewAction.OnError -> {
                _viewState = _viewState.copy(callState = CallState.Error(action.error.message))
            }
            VonageViewAction.OnSessionConnected -> _viewState =
                _viewState.copy(sessionConnected = true)
            VonageViewAction.OnSessionDisconnected -> _viewState =
                _viewState.copy(sessionConnected = false)
            VonageViewAction.OnSessionStreamReceived -> {
                // A received stream moves the call to OnCall from any state, including Starting
                // and Reconnecting.
                _viewState = _viewState.copy(callState = CallState.OnCall, hasStream = true)
                hasReceivedFirstStream = true
            }
            VonageViewAction.OnStreamDropped -> _viewState = _viewState.copy(hasStream = false)
            VonageViewAction.OnSubscriberConnected -> {
                _viewState = _viewState.copy(subscriberConnected = true)
                // Only the first connection sets the start time, so after a reconnect the duration
                // keeps counting from the original start.
                if (callStartTime == null) {
                    callStartTime = System.currentTimeMillis()
                }
            }
            VonageViewAction.OnSubscriberDisconnected -> _viewState =
                _viewState.copy(subscriberConnected = false)
            VonageViewAction.Retry -> connect()
            VonageViewAction.CycleCamera -> {
                navigateTo(VonageNavigationAction.CycleCamera)
            }
            VonageViewAction.ToggleAudio -> {
                // The flag is flipped first and the new value is sent: publishAudio true becomes
                // ToggleAudio(false).
                _viewState = _viewState.copy(publishAudio = !_viewState.publishAudio)
                navigateTo(VonageNavigationAction.ToggleAudio(_viewState.publishAudio))
            }
            VonageViewAction.ToggleVideo -> {
                _viewState = _viewState.copy(publishVideo = !_viewState.publishVideo)
                navigateTo(VonageNavigationAction.ToggleVideo(_viewState.publishVideo))
            }
            is VonageViewAction.OnPublisherVideo -> {
                _viewState = _viewState.copy(publisherVideoEnabled = action.enabled)
            }
        }
    }

    /**
     * A cold flow that emits every 100 ms without end; it stops only when viewModelScope is
     * cancelled.
     */
    private val ticker: Flow<Unit> = flow {
        while (true) {
            emit(Unit)
            delay(100)
        }
    }

    /**
     * Ticks with no start time are dropped, and distinctUntilChanged writes to state only when the
     * formatted duration changes.
     */
    private val timeTicker: Flow<String> = ticker.mapNotNull {
        callStartTime?.formatDurationToNow()
    }
        .distinctUntilChanged()
        .onEach { duration -> _viewState = _viewState.copy(callDuration = duration) }

    init {
        // Both collectors start before connect() so that the actions and ticks it causes are
        // handled.
        viewActionHandler.launchIn(viewModelScope)
        timeTicker.launchIn(viewModelScope)
        connect()
    }

    fun isLoggedIn(): Flow<Boolean> {
        return userRepository.isLoggedIn()
    }

    private suspend fun endCall() {
        // Without a videoId it returns without calling the repository or navigating back.
        val videoId = savedStateHandle.get<String>("videoId") ?: return

        runCatching {
            // An accepted call is ended and an unanswered one is aborted. A failure is only
            // logged, and navigateBack still runs.
            if (_viewState.callAccepted) {
                vonageRepository.endCall(videoId)
            } else {
                vonageRepository.abortCall(videoId)
            }
        }.onFailure(errorReporting::log)
        navigateBack()
    }

    private fun connect() {
        val videoId = savedStateHandle.get<String>("videoId") ?: return
        connectJob?.cancel()
        connectJob = viewModelScope.launch(dispatcherProvider.IO) {
            runCatching {
                // Replaces the whole state with a fresh one, so a Retry also resets the toggles
                // and flags to their defaults.
                _viewState = ViewState(callState = CallState.Connecting)
                vonageRepository.initCall(videoId)
                // Poll the call status every two seconds until the call is terminated
                do {
                    // Checked before each request, so an abort made by the action handler stops
                    // polling without another waitForAnswer.
                    if (_viewState.isTerminated()) break
                    val info = vonageRepository.waitForAnswer(videoId)

                    when (info.status) {
                        "accepted" -> {
                            // Credentials are used only on the first "accepted" poll. Later polls
                            // in OnCall, Reconnecting or Starting do not send Connect again.
                            if (_viewState.callState != CallState.OnCall && _viewState.callState != CallState.Reconnecting && _viewState.callState != CallState.Starting) {
                                val rawToken = info.credentials?.data?.token
                                val rawSessionId = info.session?.data?.sessionId
                                val apiKey = info.credentials?.data?.apiKey
                                // All three values must be present; if any of them is null the
                                // call moves to Error.
                                _viewState = if (apiKey != null && rawToken != null && rawSessionId != null) {
                                    navigateTo(
                                        VonageNavigationAction.Connect(
                                            apiKey = apiKey,
                                            sessionId = rawSessionId,
                                            token = rawToken
                                        )
                                    )
                                    _viewState.copy(
                                        callState = if (_viewState.hasStream) CallState.OnCall else CallState.Starting,
                                        callAccepted = true
                                    )
                                } else {
                                    _viewState.copy(callState = CallState.Error("Failed to get session info"))
                                }
                            } else if (!_viewState.hasStream && _viewState.callState == CallState.OnCall && hasReceivedFirstStream) {
                                // update checks against the latest state again, because the action
                                // handler may have restored hasStream since the check above.
                                viewState.update { state ->
                                    if (!state.hasStream && state.callState == CallState.OnCall) {
                                        state.copy(callState = CallState.Reconnecting)
                                    } else {
                                        state
                                    }
                                }
                            }
                        }
                        "pending" -> {
                            _viewState = _viewState.copy(callState = CallState.Waiting)
                        }
                        "rejected" -> {
                            // Clearing the start time stops the duration ticker; the last duration
                            // stays in the state.
                            callStartTime = null
                            _viewState = _viewState.copy(callState = CallState.Rejected)
                            delay(2000)
                            navigateBack()
                        }
                        "ended" -> {
                            callStartTime = null
                            _viewState = _viewState.copy(callState = CallState.Ended)
                            delay(2000)
                            navigateBack()
                        }
                    }
                    // The poll interval. Any status other than the four handled leaves the state
                    // as it is.
                    delay(2000)
                } while (!_viewState.isTerminated())
            }.onFailure {
                // Cancellation from Retry or from clearing the ViewModel is rethrown, because
                // runCatching would otherwise catch it and show it as an error.
                if (it is CancellationException) throw it
                errorReporting.log(it)
                // Error() is built without a message, unlike the OnError action, which passes the
                // exception's message.
                _viewState = _viewState.copy(callState = CallState.Error())
            }
        }
    }
}
