/*
 * Shows the profile screen in a Compose view. ProfileScreen draws the view model's current state
 * and sends user actions back through postViewAction. Navigation events from the view model are
 * collected and either pop the back stack or pass account removal to the injected
 * ProfileNavigator.
 */
package se.tortetia.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.tortetia.profile.ui.ProfileScreen
import se.tortetia.ui.Navigator
import se.tortetia.ui.compose.theme.PtjTheme
import se.tortetia.ui.extension.addStatusBarInsetsToPadding
import se.tortetia.ui.extension.collectFlowWhenDestinationIsResumed
import se.tortetia.ui.extension.setLightSystemBars

@AndroidEntryPoint
class ProfileFragment : Hilt_ProfileFragment() {

    @Inject
    internal lateinit var navigator: ProfileNavigator

    private val viewModel: ProfileViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requests light system bars for this screen, and the view is padded by the status bar
        // inset.
        requireActivity().setLightSystemBars(true)

        view.addStatusBarInsetsToPadding(statusBar = true)
        // This cast always succeeds because onCreateView returns a ComposeView.
        view as ComposeView
        view.setContent {
            PtjTheme {
                ProfileScreen(
                    viewState = viewModel.viewState.collectAsState().value,
                    onAction = viewModel::postViewAction
                )
            }
        }

        // Navigation events are collected against dest_profile, so they are tied to the profile
        // destination being resumed.
        collectFlowWhenDestinationIsResumed(R.id.dest_profile, viewModel.navigator) {
            // Back pops the back stack. NavigateTo with ToRemoveAccount goes to the injected
            // navigator. Every other event is ignored.
            if (it == Navigator.Back) {
                findNavController().popBackStack()
            } else if (it is Navigator.NavigateTo && it.action is ProfileNavAction.ToRemoveAccount) {
                // The injected navigator decides how to reach account removal and is given this
                // fragment.
                navigator.toRemoveAccount(this)
            }
        }
    }
}
