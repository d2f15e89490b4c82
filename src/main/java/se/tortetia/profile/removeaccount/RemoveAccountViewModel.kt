/*
 * Drives the account-removal screen by holding a ViewState flow with the user's name, a loading
 * flag and an error flag. In init, the user-information flow and the view-action flow are merged
 * and collected in viewModelScope, so both react only while that scope is active. A null user or a
 * Close action navigates back, RemoveAccount starts the removal request, and RemoveDialog clears
 * the error flag.
 */
package se.tortetia.profile.removeaccount

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.tortetia.core.repositories.AccountRepository
import se.tortetia.core.repositories.UserRepository
import se.tortetia.domain.UserInformation
import se.tortetia.network.ApiResponse
import se.tortetia.ui.BaseViewModel
import timber.log.Timber

class RemoveAccountViewModel @Inject constructor(
    userRepository: UserRepository,
    private val accountRepository: AccountRepository
) : BaseViewModel<RemoveAccountViewAction, RemoveAccountNavAction>() {

    /**
     * Starts with an empty name, which the user flow fills in once a non-null user arrives.
     */
    private val _viewState = MutableStateFlow(ViewState(loading = false, showError = false))
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    private val loggedIn: Flow<UserInformation?> = userRepository.userInformation().onEach {
        if (it != null) {
            _viewState.update { uiState ->
                uiState.copy(name = it.name)
            }
        } else {
            // With no user there is no name to show, so the screen is left.
            navigateBack()
        }
    }

    /**
     * Only declares the handling; nothing runs until init collects this flow.
     */
    private val actions: Flow<RemoveAccountViewAction> = viewActions().onEach { action ->
        when (action) {
            RemoveAccountViewAction.Close -> navigateBack()
            RemoveAccountViewAction.RemoveAccount -> {
                sendRemoveAccountRequest()
            }
            RemoveAccountViewAction.RemoveDialog -> {
                removeDialog()
            }
        }
    }

    private fun removeDialog() {
        _viewState.update {
            it.copy(showError = false)
        }
    }

    /**
     * Must follow the loggedIn and actions declarations, because Kotlin runs initializers in order
     * and an earlier init would merge null flows.
     */
    init {
        merge(
            loggedIn,
            actions,
        ).launchIn(viewModelScope)
    }

    private fun sendRemoveAccountRequest() {
        // Runs in its own coroutine so the action collector keeps handling Close and RemoveDialog
        // while the request is pending.
        viewModelScope.launch {
            _viewState.update {
                it.copy(loading = true)
            }
            try {
                when (val result = accountRepository.removeAccount()) {
                    is ApiResponse.Success -> {
                        // Records the pending removal in the repository's shared flag before
                        // navigating away.
                        accountRepository.removalRequestExist.value = true
                        navigateTo(RemoveAccountNavAction.RequestSuccessful)
                        _viewState.update {
                            it.copy(loading = false)
                        }
                    }
                    is ApiResponse.ApiError -> {
                        _viewState.update {
                            it.copy(loading = false, showError = true)
                        }
                    }
                }
            } catch (t: Exception) {
                // Thrown exceptions end in the same error state as an ApiError.
                Timber.e("Error:::$t")
                _viewState.update {
                    it.copy(loading = false, showError = true)
                }
            }
        }
    }
}
