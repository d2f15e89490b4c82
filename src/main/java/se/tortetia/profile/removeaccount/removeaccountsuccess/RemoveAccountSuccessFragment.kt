/*
 * Shows a Compose success screen inside a fragment layout and handles the navigation events its
 * view model emits. The screen sends user actions to the view model through postViewAction. The
 * fragment collects the view model's navigator flow through a helper tied to the
 * dest_removal_successful destination. A Back event pops the back stack, and ToProfile is passed
 * to the injected navigator.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.melsanor.apputils.appcompat.ui.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.tortetia.profile.R
import se.tortetia.profile.removeaccount.removeaccountsuccess.ui.RemoveAccountSuccessScreen
import se.tortetia.ui.NavControllerProvider
import se.tortetia.ui.Navigator
import se.tortetia.ui.compose.theme.PtjTheme
import se.tortetia.ui.databinding.FragmentComposeBinding
import se.tortetia.ui.extension.collectFlowWhenDestinationIsResumed

@AndroidEntryPoint
public class RemoveAccountSuccessFragment : Hilt_RemoveAccountSuccessFragment(R.layout.fragment_compose), NavControllerProvider {

    /**
     * Set by Hilt field injection and used only for the ToProfile event, so the route to the
     * profile is chosen outside this fragment.
     */
    @Inject
    internal lateinit var navigator: RemoveAccountSuccessNavigator

    /**
     * Binds the fragment_compose layout, whose composeView hosts the Compose content.
     */
    private val binding by viewBinding(FragmentComposeBinding::bind)
    internal val viewModel: RemoveAccountSuccessViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.composeView.setContent {
            PtjTheme {
                RemoveAccountSuccessScreen(viewModel::postViewAction)
            }
        }
        this.collectFlowWhenDestinationIsResumed(
            R.id.dest_removal_successful,
            viewModel.navigator
        ) { event ->
            when (event) {
                // Back pops one entry off this fragment's back stack.
                Navigator.Back -> findNavController().popBackStack()
                is Navigator.NavigateTo -> when (event.action) {
                    is RemoveAccountSuccessNavAction.ToProfile -> navigator.toUserProfile(this)
                }
            }
        }
    }

    /**
     * Satisfies NavControllerProvider by looking up the controller on each access, so it only
     * works while the fragment sits in a NavHost.
     */
    override val navController: NavController
        get() = findNavController()
}
