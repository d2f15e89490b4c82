/*
 * Runs the clinics home screen: a Compose HomeScreen inside a view-bound ComposeView draws
 * ClinicsHomeViewModel's view state and sends every UI action back through postViewAction.
 * Navigation events from the view model are handled here in three ways: some go to the injected
 * ClinicsHomeNavigator, some become Android intents through context extensions, and the rest drive
 * the map, the BankID sheet or dialogs. BankID results come back through a fragment-result
 * listener and reach the view model as OnBankIdSuccess. Each resume also checks whether the chosen
 * caregiver is invalid and, if so, forces a new clinic choice through a dialog that cannot be
 * dismissed.
 */
package se.tortetia.home

import android.os.Bundle
import android.view.View
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.melsanor.apputils.appcompat.ui.viewBinding
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import se.rentavan.feature.bankid.BankIdFragment
import se.tortetia.analytics.Analytics
import se.tortetia.domain.Clinic
import se.tortetia.home.ui.HomeScreen
import se.tortetia.maps.extension.MapPositionRestorer
import se.tortetia.maps.extension.toMapsLatLng
import se.tortetia.ui.Navigator
import se.tortetia.ui.compose.theme.PtjTheme
import se.tortetia.ui.databinding.FragmentComposeBinding
import se.tortetia.ui.extension.collectFlowWhenDestinationIsResumed
import se.tortetia.ui.extension.openLocationInGoogleMaps
import se.tortetia.ui.extension.openUrl
import se.tortetia.ui.extension.setLightSystemBars
import se.tortetia.ui.extension.startEmail
import se.tortetia.ui.extension.startPhoneCall
import timber.log.Timber
import javax.inject.Inject

@AndroidEntryPoint
class ClinicsHomeFragment : Hilt_ClinicsHomeFragment(R.layout.fragment_compose) {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    internal lateinit var navigator: ClinicsHomeNavigator

    private val binding by viewBinding(FragmentComposeBinding::bind)
    private val viewModel: ClinicsHomeViewModel by viewModels()

    /**
     * The restorer's callback posts MapMove to the view model, and the CenterMap navigation action
     * calls reset() on this same instance.
     */
    private val mover = MapPositionRestorer {
        viewModel.postViewAction(ClinicsHomeViewAction.MapMove)
    }

    /**
     * Read only through a safe call, so MoveMapToClinic does nothing while this is null.
     */
    private var googleMap: GoogleMap? = null

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setLightSystemBars(true)

        // A missing Play services install is only logged, so the rest of the screen is still set
        // up.
        try {
            MapsInitializer.initialize(
                /* context = */ requireContext().applicationContext
            )
        } catch (e: GooglePlayServicesNotAvailableException) {
            Timber.e(e, "Google play is not available")
        }

        // Registered on parentFragmentManager because startBankIdLogin shows BankIdFragment on
        // that same manager; passing this as lifecycle owner ties delivery to this fragment's
        // lifecycle.
        parentFragmentManager.setFragmentResultListener(
            "dialog_bankid",
            this,
        ) { requestKey, result ->
            when (requestKey) {
                "dialog_bankid" -> {
                    // getBoolean returns false when the key is absent, so only an explicit true
                    // success flag posts OnBankIdSuccess.
                    if (result.getBoolean("dialog_bankid_success")) {
                        viewModel.postViewAction(ClinicsHomeViewAction.OnBankIdSuccess)
                    }
                }
            }
        }

        // collectAsState recomposes HomeScreen on each new view state, and the window size class
        // is recalculated from the activity on recomposition.
        binding.composeView.setContent {
            PtjTheme {
                HomeScreen(
                    viewState = viewModel.viewState.collectAsState().value,
                    windowSizeClass = calculateWindowSizeClass(requireActivity()),
                    analytics = analytics,
                    onAction = { viewModel.postViewAction(it) },
                )
            }
        }

        // Events are handled through collectFlowWhenDestinationIsResumed keyed to
        // dest_clinics_home, so navigation, dialogs and map moves are tied to this destination
        // being resumed.
        collectFlowWhenDestinationIsResumed(
            destinationId = R.id.dest_clinics_home,
            viewModel.navigator,
        ) { navigationEvent ->
            when (navigationEvent) {
                Navigator.Back -> findNavController().navigateUp()

                is Navigator.NavigateTo -> {
                    when (val action = navigationEvent.action) {
                        is ClinicsHomeNavigationAction.SelectClinic -> {
                            navigator.toClinics(this@ClinicsHomeFragment, action.type, action.region)
                        }

                        ClinicsHomeNavigationAction.InvalidCaregiverSelectNew -> {
                            showInvalidCaregiverDialog()
                        }

                        is ClinicsHomeNavigationAction.StartBankIdLogin -> {
                            startBankIdLogin()
                        }

                        ClinicsHomeNavigationAction.ShowOnBoarding -> {
                            navigator.toOnboarding(this@ClinicsHomeFragment)
                        }

                        is ClinicsHomeNavigationAction.ShowDoctrin -> goToDoctrin(action.clinic)

                        is ClinicsHomeNavigationAction.MoveMapToClinic -> action
                            .clinic
                            .latLng
                            ?.let {
                                // Clinics without latLng are skipped; otherwise the camera
                                // animates to the clinic at zoom level 13.
                                googleMap?.animateCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        it.toMapsLatLng(), 13f,
                                    )
                                )
                            }

                        is ClinicsHomeNavigationAction.OpenWeb -> {
                            requireContext().openUrl(action.url)
                        }

                        is ClinicsHomeNavigationAction.Call -> {
                            // Spaces are stripped before dialing, e.g. "08 123 45 67" becomes
                            // "081234567".
                            requireContext().startPhoneCall(
                                action.phoneNumber.replace(" ", "")
                            )
                        }

                        is ClinicsHomeNavigationAction.Email -> {
                            // Only the recipient is filled in; no subject or body is passed.
                            requireContext().startEmail(
                                recipient = action.email
                            )
                        }

                        is ClinicsHomeNavigationAction.OpenGoogleMaps -> {
                            // Spaces in the name become plus signs for the query, e.g. "City
                            // Dental" becomes "City+Dental", while lat and lon are passed through
                            // unchanged.
                            requireContext()
                                .openLocationInGoogleMaps(
                                    lat = action.lat,
                                    longitude = action.lon,
                                    query = action.name.replace(" ", "+")
                                )
                        }

                        is ClinicsHomeNavigationAction.CenterMap -> mover.reset()

                        is ClinicsHomeNavigationAction.OpenDentalWeb -> navigator.openInAppWeb(
                            fragment = this@ClinicsHomeFragment,
                            url = action.url,
                            title = getString(action.title)
                        )
                    }
                }
            }
        }
    }

    /**
     * The tag "BankIdFragment" names the sheet in the parent manager; its result is picked up by
     * the "dialog_bankid" listener set in onViewCreated.
     */
    private fun startBankIdLogin() {
        BankIdFragment().show(
            parentFragmentManager,
            "BankIdFragment"
        )
    }

    private fun goToDoctrin(clinic: Clinic) {
        navigator.toDoctrinFlow(this@ClinicsHomeFragment, clinic)
    }

    /**
     * The launched check runs again on every resume, so the invalid-caregiver dialog can reappear
     * each time the user returns while the view model still reports Invalid.
     */
    override fun onResume() {
        super.onResume()
        resumedScope.launch {
            // Only prompt for a clinic while this screen is the current destination
            val isOnHome = findNavController()
                .currentDestination
                ?.id == navigator.navId
            // If another destination is current, for example after navigating to clinics or
            // onboarding, the check stops before touching the view model's flow.
            if (isOnHome.not()) return@launch
            // first() suspends until onClinicSelectionRequired emits and then stops collecting;
            // only the Invalid value shows the dialog, and any other value does nothing.
            val clinicSelectionRequired = viewModel.onClinicSelectionRequired.first()
            if (clinicSelectionRequired == ClinicSelectionRequiredType.Invalid) {
                showInvalidCaregiverDialog()
            }
        }
    }

    /**
     * Also reached from the InvalidCaregiverSelectNew navigation event. setCancelable(false) means
     * back or an outside tap cannot close it, so the user can only leave by choosing a clinic,
     * which posts SelectClinic with its default arguments.
     */
    private fun showInvalidCaregiverDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.home_invalid_clinic_title)
            .setMessage(R.string.home_invalid_clinic_message)
            .setPositiveButton(R.string.home_choose_clinic) { _, _ ->
                viewModel.postViewAction(ClinicsHomeViewAction.SelectClinic())
            }
            .setCancelable(false)
            .show()
    }
}
