/*
 * Drives a BankID sign-in screen: a single coroutine job requests authentication with a code
 * challenge, publishes a pending state with the QR or autostart data, then polls status until a
 * completed result lets it start a session with the matching code verifier. UI events arrive
 * through the base class's view-action stream and are handled one at a time in handleUiEvent.
 * Every state change goes through the private MutableStateFlow, and the public flow logs each
 * error state it passes on.
 */
package se.rentavan.feature.bankid

import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.rentavan.feature.bankid.domain.AuthenticateBankIdUseCase
import se.rentavan.feature.bankid.domain.CompleteAndStartBankIdSessionUseCase
import se.rentavan.feature.bankid.domain.PollBankIdStatusUseCase
import se.rentavan.feature.bankid.event.BankIdNavigationEvent
import se.rentavan.feature.bankid.event.BankIdUiEvent
import se.rentavan.feature.bankid.model.BankIdAuthRequest
import se.rentavan.feature.bankid.model.BankIdCollectStatus
import se.rentavan.feature.bankid.state.BankIdUiState
import se.tortetia.analytics.ErrorReporting
import se.tortetia.network.NetworkErrorException
import se.tortetia.preferences.PtjPreferences
import se.tortetia.ui.BaseViewModel
import timber.log.Timber

class BankIdViewModel @Inject constructor(
    private val completeAndStartBankIdSessionUseCase: CompleteAndStartBankIdSessionUseCase,
    private val authenticateUseCase: AuthenticateBankIdUseCase,
    private val preferences: PtjPreferences,
    private val pollBankIdStatusUseCase: PollBankIdStatusUseCase,
    private val errorReporting: ErrorReporting
) : BaseViewModel<BankIdUiEvent, BankIdNavigationEvent>() {

    /**
     * Holds the current authentication run, so that starting again cancels the previous run's
     * request and polling.
     */
    private var authenticationJob: Job? = null

    private val _uiState = MutableStateFlow<BankIdUiState>(BankIdUiState.Loading)
    /**
     * Because sharing uses WhileSubscribed(5_000), logErrors runs only while the UI collects;
     * StateFlow also drops a repeat of an equal state, so an identical error state is logged once.
     */
    val uiState: StateFlow<BankIdUiState> = _uiState
        .onEach { logErrors(it) } // Checks and logs all the errors that are emitted to the uiState
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BankIdUiState.Loading)

    init {
        // Every posted event, including the one below, is handled by handleUiEvent inside
        // viewModelScope; this posted StartAuthenticate begins authentication as soon as the view
        // model exists.
        viewActions().onEach { handleUiEvent(it) }.launchIn(viewModelScope)

        postViewAction(BankIdUiEvent.StartAuthenticate)
    }

    private suspend fun handleUiEvent(event: BankIdUiEvent) {
        when (event) {
            BankIdUiEvent.StartAuthenticate -> {
                // Reads the stored preference once, so a later change to it only applies the next
                // time authentication starts.
                val forceBankIdQrCode = preferences.forceBankIdQrCode.first()
                startAuthenticate(forceBankIdQrCode)
            }
            is BankIdUiEvent.ForceQrCode -> startAuthenticate(true)
            is BankIdUiEvent.OpenBankId -> navigateTo(
                BankIdNavigationEvent.BankId(
                    event.autostartToken,
                    event.qrData
                )
            )
            BankIdUiEvent.Login -> navigateTo(BankIdNavigationEvent.ShowDoctrin)
            BankIdUiEvent.Back -> navigateBack()
        }
    }

    private fun startAuthenticate(forceQrCode: Boolean) {
        // The local copy is used both to derive the challenge sent now and to complete the session
        // later, so both steps use the same verifier.
        val codeVerifier = codeVerifier
        val codeChallenge = codeVerifier.getCodeChallenge()
        val request = BankIdAuthRequest(codeChallenge)

        // Cancelling here makes the old run end with CancellationException, which its catch block
        // swallows, so it sets no error state.
        authenticationJob?.cancel()
        authenticationJob = viewModelScope.launch {
            try {
                debugLogBankIdAuth("starting authentication")
                val response = authenticateUseCase(request)
                debugLogBankIdAuth("authenticated")

                _uiState.update {
                    if (forceQrCode) {
                        debugLogBankIdAuth("force show qr code")
                    } else {
                        debugLogBankIdAuth("open bank id")
                    }

                    // isQrCode follows the forced flag: true shows the QR flow, false the
                    // autostart flow.
                    BankIdUiState.Pending(
                        autostartToken = response.autostartToken,
                        qrData = response.qrData,
                        isQrCode = forceQrCode
                    )
                }

                if (forceQrCode) {
                    debugLogBankIdAuth("start polling bank id status and refresh qr code")
                } else {
                    debugLogBankIdAuth("start polling bank id status")
                }

                // Stays null unless a Complete status arrives, which is the only case in which a
                // session is started below.
                var pollingResult: BankIdCollectStatus.Complete? = null
                pollBankIdStatusUseCase(response, forceQrCode).collect { collectStatus ->
                    debugLogBankIdAuth("poll status ${collectStatus::class.java.simpleName}")
                    if (collectStatus is BankIdCollectStatus.Complete) {
                        pollingResult = collectStatus
                        _uiState.update {
                            BankIdUiState.Authenticated
                        }
                        // This only leaves the current emission; the session start below waits
                        // until the poll flow itself finishes.
                        return@collect
                    }
                    // A refreshed QR changes only a Pending state, for example Pending(qrData =
                    // "a") with RefreshedQr("b") becomes Pending(qrData = "b"); any other state,
                    // and statuses not listed, keep the current state.
                    val newState = when (collectStatus) {
                        is BankIdCollectStatus.Error -> when (collectStatus) {
                            is BankIdCollectStatus.Error.BankIdError -> BankIdUiState.Error.BankIdError(
                                collectStatus.rfa
                            )

                            BankIdCollectStatus.Error.Timeout -> BankIdUiState.Error.Timeout
                        }

                        is BankIdCollectStatus.RefreshedQr -> {
                            (_uiState.value as? BankIdUiState.Pending)?.copy(
                                qrData = collectStatus.refreshedQr
                            ) ?: _uiState.value
                        }

                        else -> _uiState.value
                    }
                    _uiState.update { newState }
                }

                // Start the session once polling has finished with a completed status
                pollingResult?.let { completeStatus ->
                    completeAndStartBankIdSessionUseCase(completeStatus.completionUrl, codeVerifier) {
                        // Set inside the callback given to the session use case, so LoggedIn
                        // appears only if that use case invokes it.
                        _uiState.update {
                            BankIdUiState.LoggedIn(completeStatus.keycloakIdentity)
                        }
                        debugLogBankIdAuth("completed bank id login and started session")
                    }
                }
            } catch (e: CancellationException) {
                // The authentication was cancelled, nothing to report
            } catch (e: Exception) {
                // A NetworkErrorException maps to NoInternetConnection; any other failure becomes
                // BankIdError with a null rfa, which logErrors reports as "RFA: null".
                _uiState.update {
                    if (e is NetworkErrorException) {
                        BankIdUiState.Error.NoInternetConnection
                    } else {
                        BankIdUiState.Error.BankIdError(null)
                    }
                }
            }
        }
    }

    fun forceQrCodeAuthentication(qrData: String?) {
        // Goes through the event stream, so the ForceQrCode handler restarts authentication with
        // the QR code forced on.
        postViewAction(BankIdUiEvent.ForceQrCode(qrData))
    }

    /**
     * Turns each error state into a short text, for example Timeout becomes "Timeout", and sends
     * it both to the debug log and to error reporting; non-error states are ignored.
     */
    private fun logErrors(state: BankIdUiState) {
        if (state is BankIdUiState.Error) {
            val error = when (state) {
                is BankIdUiState.Error.BankIdError -> "RFA: ${state.rfa}"
                BankIdUiState.Error.NoInternetConnection -> "No internet connection"
                BankIdUiState.Error.Timeout -> "Timeout"
            }

            Timber.d("::BankIdAuthentication error - $error")

            errorReporting.log(error)
        }
    }
}
