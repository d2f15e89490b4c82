/*
 * Keeps the profile screen's state in step with the signed-in user and any account-removal
 * request, and turns screen actions into navigation. Three flows each update the shared state or
 * navigate. The init block merges them and collects them together in viewModelScope, so they stop
 * when that scope is cancelled.
 */
package se.tortetia.profile

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import se.tortetia.core.repositories.AccountRepository
import se.tortetia.core.repositories.UserRepository
import se.tortetia.ui.BaseViewModel
import timber.log.Timber

class ProfileViewModel @Inject constructor(
    userRepository: UserRepository,
    accountRepository: AccountRepository,
) : BaseViewModel<ProfileViewAction, ProfileNavAction>() {
    /**
     * requestExist has no default, so it starts false until the repository flow emits.
     */
    private var _viewState: MutableStateFlow<ViewState> = MutableStateFlow(ViewState(requestExist = false))
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    private val loggedIn = userRepository.userInformation().onEach { user ->
        if (user != null) {
            _viewState.update { it.copy(name = user.name) }
        } else {
            // A null user means no one is signed in, so the screen is left.
            navigateBack()
        }
    }

    private val requestExist = accountRepository.removalRequestExist.onEach { exist ->
        _viewState.update { it.copy(requestExist = exist) }
    }

    private val viewActionHandler = viewActions().onEach { action ->
        Timber.d("Action $action")
        if (action == ProfileViewAction.RemoveAccount) {
            navigateTo(ProfileNavAction.ToRemoveAccount)
        } else if (action == ProfileViewAction.Back) {
            navigateBack()
        }
    }

    init {
        merge(viewActionHandler, loggedIn, requestExist).launchIn(viewModelScope)
    }

}
