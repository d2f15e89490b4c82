/*
 * Hosts a Compose screen for choosing a clinic region, feeding it the view model's state and
 * sending user actions back to the view model. Maps are initialized before the content is set.
 * Navigation events from the view model are collected through collectFlowWhenDestinationIsResumed,
 * keyed to dest_clinics_select. Each event becomes a step up, a move to the map through the
 * injected navigator, a switch to the dentist tab, or an exit.
 */
package se.tortetia.clinics

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.melsanor.apputils.appcompat.ui.viewBinding
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.MapsInitializer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.tortetia.common.NavigationCallback
import se.tortetia.ui.Navigator
import se.tortetia.ui.compose.theme.PtjTheme
import se.tortetia.ui.databinding.FragmentComposeBinding
import se.tortetia.ui.extension.addStatusBarInsetsToPadding
import se.tortetia.ui.extension.collectFlowWhenDestinationIsResumed
import se.tortetia.ui.extension.findRootNavController
import timber.log.Timber

@AndroidEntryPoint
class SelectClinicRegionFragment : Hilt_SelectClinicRegionFragment(R.layout.fragment_compose) {

    private val binding by viewBinding(FragmentComposeBinding::bind)
    private val viewModel: SelectClinicRegionViewModel by viewModels()

    @Inject internal lateinit var navigator: SelectClinicRegionNavigator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addStatusBarInsetsToPadding(statusBar = true)

        try {
            // A missing Play services install is only logged, so the Compose content below is
            // still set.
            MapsInitializer.initialize(requireContext().applicationContext)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Timber.e(e, "Google play is not available")
        }

        // collectAsState recomposes the screen each time viewState emits.
        binding.composeView.setContent {
            PtjTheme {
                SelectClinicRegionScreen(
                    viewState = viewModel.viewState.collectAsState().value,
                    onAction = { viewModel.postViewAction(it) }
                )
            }
        }

        collectFlowWhenDestinationIsResumed(R.id.dest_clinics_select, viewModel.navigator) { navigationEvent ->
            when (navigationEvent) {
                // Back uses this fragment's own controller, while the other actions pop the root
                // controller's stack.
                Navigator.Back -> findNavController().navigateUp()
                is Navigator.NavigateTo -> {
                    when (val action = navigationEvent.action) {
                        is ClinicsHomeNavigationAction.ShowSelectClinicMap -> navigator.toMap(this, action.type, action.region)
                        is ClinicsHomeNavigationAction.NavigateToDentalClinic -> {
                            // The root stack is popped before the tab switch, and the host
                            // activity must implement NavigationCallback or the cast throws.
                            findRootNavController()?.popBackStack()
                            (requireActivity() as NavigationCallback).navigateToDentistTab()
                        }
                        // Nothing happens when findRootNavController returns null.
                        ClinicsHomeNavigationAction.Exit -> findRootNavController()?.popBackStack()
                    }
                }
            }
        }
    }
}
