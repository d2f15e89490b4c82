/*
 * Hosts the account-removal screen. Compose content inside the inflated layout renders the view
 * model's state and sends every user action back to it. Navigation events emitted by the view
 * model are collected here. They become either a back-stack pop or a call on the injected
 * navigator.
 */
package se.tortetia.profile.removeaccount

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.melsanor.apputils.appcompat.ui.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.tortetia.profile.removeaccount.ui.RemoveAccountScreen
import se.tortetia.ui.NavControllerProvider
import se.tortetia.ui.Navigator
import se.tortetia.ui.compose.theme.PtjTheme
import se.tortetia.ui.databinding.FragmentComposeBinding
import se.tortetia.ui.extension.addStatusBarInsetsToPadding
import se.tortetia.ui.extension.collectFlowWhenDestinationIsResumed
import se.tortetia.ui.extension.setLightSystemBars

@AndroidEntryPoint
class RemoveAccountFragment :
    Hilt_RemoveAccountFragment(se.tortetia.profile.R.layout.fragment_compose), NavControllerProvider {

    private val viewModel: RemoveAccountViewModel by viewModels()
    private val binding by viewBinding(FragmentComposeBinding::bind)

    @Inject
    internal lateinit var navigator: RemoveAccountNavigator

    /**
     * Required by NavControllerProvider and looked up on each read instead of being cached, so it
     * always resolves from the fragment's current navigation host.
     */
    override val navController: NavController get() = findNavController()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setLightSystemBars(true)
        view.addStatusBarInsetsToPadding(statusBar = true)

        binding.composeView.setContent {
            PtjTheme {
                // collectAsState recomposes the screen on each new view state, and onAction
                // forwards user actions to the view model unchanged.
                val viewState by viewModel.viewState.collectAsState()
                RemoveAccountScreen(
                    onAction = viewModel::postViewAction,
                    viewState = viewState
                )
            }
        }

        // Navigation is handled outside Compose, with collection tied to dest_remove_account. A
        // successful request is delegated, so the injected navigator picks the next destination.
        collectFlowWhenDestinationIsResumed(destinationId = se.tortetia.profile.R.id.dest_remove_account, flow = viewModel.navigator) { action ->
            when (action) {
                Navigator.Back -> findNavController().popBackStack()
                is Navigator.NavigateTo -> when (action.action) {
                    is RemoveAccountNavAction.RequestSuccessful -> navigator.toSuccessfulRequest(this)
                }
            }
        }
    }
}
