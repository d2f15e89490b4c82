/*
 * Hosts the settings screen as a Compose view backed by a Hilt view model and turns the navigation
 * events that view model emits into intents, clipboard writes or calls on the injected settings
 * navigator. On first creation it inspects the fragment arguments for a deep-link intent and, on a
 * match, asks the view model to toggle engineering mode or QA api mode. The screen reads view
 * state from the view model and sends user actions back to it through postViewAction.
 */
package se.tortetia.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.tortetia.analytics.Analytics
import se.tortetia.common.AppConfiguration
import se.tortetia.ui.Navigator
import se.tortetia.ui.compose.theme.PtjTheme
import se.tortetia.ui.copyToClipBoard
import se.tortetia.ui.extension.collectFlowWhenDestinationIsResumed
import se.tortetia.ui.extension.openUrl
import se.tortetia.ui.extension.startEmail
import se.tortetia.ui.extension.startPhoneCall
import se.tortetia.settings.ui.SettingsScreen
import timber.log.Timber
import androidx.compose.ui.platform.ComposeView

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    internal lateinit var appConfiguration: AppConfiguration

    @Inject
    internal lateinit var navigator: SettingsNavigator

    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These are toggles, so running them again would flip the mode back; checking for a null
        // savedInstanceState keeps a recreated fragment from repeating them.
        if (savedInstanceState == null && fromEngineeringModeDeepLink()) {
            Timber.d("Navigated to settings from engineering mode")
            viewModel.toggleForcedEngineeringMode()
        }
        if (savedInstanceState == null && fromQaApiModeDeepLink()) {
            Timber.d("Navigated to settings from QA api mode")
            viewModel.toggleQaApiMode()
        }
    }

    // True when the single argument is a deep link intent with the engineering path
    private fun fromEngineeringModeDeepLink(): Boolean {
        // Yields false when there are no arguments or more than one key, since singleOrNull is
        // then null. The return inside let exits the whole function, so the elvis fallback applies
        // only when the chain produced null. Only the encoded path is compared, so any host with
        // path /engineering matches.
        return arguments
            ?.keySet()
            ?.singleOrNull()
            ?.let { key ->
                val intent = arguments?.get(key) as? Intent

                return intent?.data?.encodedPath == "/engineering"
            } ?: false
    }

    // True when the single argument is a deep link intent pointing at the QA api URL
    private fun fromQaApiModeDeepLink(): Boolean {
        return arguments
            ?.keySet()
            ?.singleOrNull()
            ?.let { key ->
                val intent = arguments?.get(key) as? Intent

                return intent?.data.toString() == URL_QA_API_MODE
            } ?: false
    }

    /**
     * The content is set in onViewCreated, whose cast to ComposeView relies on this return type.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view as ComposeView).setContent {
            PtjTheme {
                // collectAsState recomposes SettingsScreen each time viewState emits.
                val viewState by viewModel.viewState.collectAsState()
                SettingsScreen(
                    viewState = viewState,
                    analytics = analytics,
                    onViewAction = { viewModel.postViewAction(it) }
                )
            }
        }

        collectFlowWhenDestinationIsResumed(R.id.dest_more_settings, viewModel.navigator) {
            when (it) {
                Navigator.Back -> findNavController().popBackStack()
                is Navigator.NavigateTo -> {
                    // Any NavigateTo whose action is not a SettingsNavAction makes this cast throw
                    // ClassCastException.
                    when (val action = it.action as SettingsNavAction) {
                        is SettingsNavAction.Call -> requireContext().startPhoneCall(action.tel)
                        is SettingsNavAction.Email -> {
                            requireContext().startEmail(action.recipient, action.subject, action.body)
                        }

                        is SettingsNavAction.OpenUrl -> requireContext().openUrl(action.url)
                        SettingsNavAction.ShowAttributions -> navigator.toAttributions(this)
                        SettingsNavAction.ShowDeveloperMode -> navigator.toDeveloperSettings(this)
                        // Uses the same navigator call as ShowDeveloperMode.
                        SettingsNavAction.ShowEngineeringSettings -> {
                            navigator.toDeveloperSettings(this)
                        }

                        SettingsNavAction.ShowOnBoarding -> navigator.toOnboarding(this)
                        is SettingsNavAction.InsertToClipboard -> {
                            requireContext().copyToClipBoard(action.value)
                        }

                        SettingsNavAction.ShowYourProfile -> navigator.toUserProfile(this)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Checked against the full string form of the deep link's data URI in
         * fromQaApiModeDeepLink.
         */
        const val URL_QA_API_MODE = "https://qa-patient.example"
    }
}
