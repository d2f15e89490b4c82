/*
 * Shows the developer settings as Compose content inside a fragment, themed with PtjTheme, with
 * its view model supplied through Hilt.
 */
package se.tortetia.developersettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import se.tortetia.ui.compose.theme.PtjTheme

/**
 * Hosts the developer settings screen; its back arrow navigates up.
 */
@AndroidEntryPoint
class DeveloperSettingsFragment : Hilt_DeveloperSettingsFragment() {

    /**
     * Scoped to this fragment, so it survives configuration changes. It is built by the
     * Hilt-wrapped default factory.
     */
    private val viewModel: DeveloperModeViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            PtjTheme {
                DeveloperSettingsScreen(viewModel) { findNavController().navigateUp() }
            }
        }
    }
}
