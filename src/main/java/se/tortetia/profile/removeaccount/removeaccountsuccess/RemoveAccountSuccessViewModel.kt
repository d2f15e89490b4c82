/*
 * Watches the user repository's user information and calls navigateBack when it emits null, and
 * maps the screen's Close action to navigation to the profile destination.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import se.tortetia.core.repositories.UserRepository
import se.tortetia.ui.BaseViewModel

class RemoveAccountSuccessViewModel @Inject constructor(
  userRepository: UserRepository,
) : BaseViewModel<RemoveAccountSuccessViewAction, RemoveAccountSuccessNavAction>() {

  private val loggedIn =
    userRepository
      .userInformation()
      .onEach { user ->
        if (user == null) {
          navigateBack()
        }
      }

  private val actions =
    viewActions().onEach { action ->
      when (action) {
        RemoveAccountSuccessViewAction.Close -> navigateTo(RemoveAccountSuccessNavAction.ToProfile)
      }
    }

  init {
    // Both flows are cold, so neither the null check nor the Close handling runs until merge
    // collects them here in viewModelScope.
    merge(loggedIn, actions).launchIn(viewModelScope)
  }
}
