/*
 * Runs a clinic home screen for one clinic type, which is read from saved state. It folds the
 * selected clinic, login state and connectivity into a single view state, and turns user actions
 * into navigation events. Four flows each update that state or navigate, and init merges them into
 * viewModelScope, so they stop when that scope is cancelled. Every update copies the current
 * state, so each flow changes only its own fields. onClinicSelectionRequired is exposed on its own
 * and runs only while something collects it.
 */
package se.tortetia.home

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.ConnectivityObserver
import se.tortetia.common.NetworkConnectivityObserver
import se.tortetia.common.getValue
import se.tortetia.common.setValue
import se.tortetia.core.repositories.AccountRepository
import se.tortetia.core.repositories.ClinicRepository
import se.tortetia.core.repositories.UserRepository
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region
import se.tortetia.network.KeycloakIdentityProvider
import se.tortetia.ui.BaseViewModel

import timber.log.Timber

class ClinicsHomeViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val clinicsRepository: ClinicRepository,
    errorReporting: ErrorReporting,
    private val userRepository: UserRepository,
    private val keycloakIdentityProvider: KeycloakIdentityProvider,
    private val accountRepository: AccountRepository,
    private val networkConnectivityObserver: NetworkConnectivityObserver,
) :
    BaseViewModel<ClinicsHomeViewAction, ClinicsHomeNavigationAction>() {

    /**
     * Read from saved state on every access, not cached. Because the initial viewState reads it, a
     * missing "type" key throws while the view model is being built.
     */
    private val clinicType: ClinicType
        get() = savedStateHandle.get<ClinicType>("type")
            ?: throw Error("Clinic type is not defined")

    /**
     * The when has no else branch, so adding a ClinicType value stops this compiling until it is
     * given a resource set.
     */
    val viewState = MutableStateFlow(
        ViewState(
            clinicType = clinicType,
            resources = when (clinicType) {
                ClinicType.CLINIC -> Res.CLINIC
                ClinicType.SPECIALIST -> Res.SPECIALIST
                ClinicType.DENTAL -> Res.DENTAL
            },
        )
    )

    // Reads and writes the current value of viewState
    private var _viewState by viewState

    /**
     * Every emission clears isLoading, including a null one. shouldMoveToAction is computed before
     * the state is overwritten, so a repeated emission of an equal clinic does not move the map
     * again.
     */
    private val observeSelectedClinic = observeSelectedClinic().onEach {
        val shouldMoveToAction = _viewState.clinic != it
        _viewState = _viewState.copy(isLoading = false, clinic = it)
        it?.let { clinic ->
            if (shouldMoveToAction) {
                navigateTo(ClinicsHomeNavigationAction.MoveMapToClinic(clinic))
            }
        }
    }

    // Emits when no regular clinic is selected or the selected one is not among the known clinics
    val onClinicSelectionRequired = combine(
        clinicsRepository.regularClinics,
        clinicsRepository.selectedRegularClinic
    ) { clinics, selectedClinic ->
        if (clinics.isEmpty()) {
            // With an empty list nothing can match, so selection is asked for even when a clinic
            // is stored.
            return@combine ClinicSelectionRequiredType.NotSelected
        }

        // A match by identifier means the selection is valid. The null returned here is removed by
        // filterNotNull, so nothing is emitted.
        if (clinics.any { it.identifier == selectedClinic?.identifier }) {
            return@combine null
        }

        // A stored clinic that is missing from the list is reported and marked Invalid, apart from
        // the case where none was chosen. For example, list [A, B] with C selected gives Invalid;
        // selecting B then emits nothing. Because of distinctUntilChanged, selecting C again after
        // B still emits nothing, since the last emitted value was already Invalid.
        if (selectedClinic != null) {
            errorReporting.log(IllegalStateException("Selected Clinic not found"))
            return@combine ClinicSelectionRequiredType.Invalid
        }
        return@combine ClinicSelectionRequiredType.NotSelected
    }
        .filterNotNull()
        .distinctUntilChanged()

    private val observeConnectivity = networkConnectivityObserver.observe().onEach {
        // Only the Available status counts as connected; every other status sets isConnected to
        // false.
        _viewState = _viewState.copy(isConnected = it == ConnectivityObserver.Status.Available)
    }

    private val observeLoginState = userRepository.isLoggedIn().onEach {
        _viewState = _viewState.copy(isLoggedIn = it)
    }

    private val viewActionHandler = viewActions().onEach {
        Timber.d("Action $it")

        when (it) {
            ClinicsHomeViewAction.Back -> navigateBack()
            ClinicsHomeViewAction.Login -> {
                val identity = keycloakIdentityProvider.identity
                // With no clinic in state, the action is ignored before identity is checked. With
                // an identity already held, BankID login is skipped.
                val clinic = _viewState.clinic ?: return@onEach
                if (identity != null) {
                    navigateTo(ClinicsHomeNavigationAction.ShowDoctrin(clinic))
                } else {
                    navigateTo(ClinicsHomeNavigationAction.StartBankIdLogin)
                }
            }

            // The isLoggedIn change reaches the view state through observeLoginState, not from
            // here.
            ClinicsHomeViewAction.Logout -> {
                accountRepository.logout()
                userRepository.logout()
            }

            is ClinicsHomeViewAction.SelectClinic -> navigateTo(
                ClinicsHomeNavigationAction.SelectClinic(
                    it.clinicType ?: this.clinicType,
                    currentRegion()
                )
            )

            // Ignored unless the clinic and its 1177 link are both present.
            ClinicsHomeViewAction.Open1177Direct -> {
                val clinic = _viewState.clinic ?: return@onEach
                val url = clinic.direkt1177url ?: return@onEach
                navigateTo(ClinicsHomeNavigationAction.OpenWeb(url))
            }

            // A successful BankID login and the Cases action both open the same Doctrin screen for
            // the current clinic.
            ClinicsHomeViewAction.OnBankIdSuccess,
            ClinicsHomeViewAction.Cases -> {
                val clinic = _viewState.clinic ?: return@onEach
                navigateTo(ClinicsHomeNavigationAction.ShowDoctrin(clinic))
            }

            ClinicsHomeViewAction.CallClinic -> {
                val phone = _viewState.clinic?.phone ?: return@onEach
                navigateTo(ClinicsHomeNavigationAction.Call(phone))
            }

            ClinicsHomeViewAction.EmailClinic -> {
                val email = _viewState.clinic?.email ?: return@onEach
                navigateTo(ClinicsHomeNavigationAction.Email(email))
            }

            ClinicsHomeViewAction.OpenClinicMap -> {
                val clinic = _viewState.clinic ?: return@onEach
                // Clinics without coordinates are ignored, so nothing opens.
                val latLng = clinic.latLng ?: return@onEach
                navigateTo(
                    ClinicsHomeNavigationAction.OpenGoogleMaps(
                        latLng.lat,
                        latLng.long,
                        clinic.name
                    )
                )
            }

            ClinicsHomeViewAction.OpenClinicWeb -> {
                val url = _viewState.clinic?.web ?: return@onEach
                navigateTo(ClinicsHomeNavigationAction.OpenWeb(url))
            }

            is ClinicsHomeViewAction.OpenWeb -> navigateTo(ClinicsHomeNavigationAction.OpenWeb(it.url))
            // A manual map move marks the map as off-centre. CenterMap sets it back only when a
            // clinic exists.
            ClinicsHomeViewAction.MapMove -> _viewState =
                _viewState.copy(mapIsCentered = false)

            ClinicsHomeViewAction.CenterMap -> {
                _viewState.clinic?.let {
                    _viewState = _viewState.copy(mapIsCentered = true)
                    navigateTo(ClinicsHomeNavigationAction.CenterMap(it))
                }
            }

            ClinicsHomeViewAction.OpenBookingWeb -> {
                // The button label resource is passed along with the booking link.
                val frendaUri = _viewState.clinic?.frendaUri ?: return@onEach
                navigateTo(
                    ClinicsHomeNavigationAction.OpenDentalWeb(
                        frendaUri,
                        R.string.book_time
                    )
                )
            }
        }
    }

    init {
        // Seeds connectivity before launching, so the state is not left at its default until the
        // observer's first emission.
        _viewState = _viewState.copy(isConnected = networkConnectivityObserver.isNetworkConnectedInitially())
        merge(
            observeSelectedClinic,
            viewActionHandler,
            observeLoginState,
            observeConnectivity
        ).launchIn(viewModelScope)
    }

    /**
     * Called once, when the observeSelectedClinic property initializes, so the stream is fixed for
     * the view model's lifetime.
     */
    private fun observeSelectedClinic(): Flow<Clinic?> {
        return when (clinicType) {
            ClinicType.CLINIC -> clinicsRepository.selectedRegularClinic
            ClinicType.SPECIALIST -> clinicsRepository.selectedSpecialistClinic
            ClinicType.DENTAL -> clinicsRepository.selectedDentalClinic
        }
    }

    /**
     * Null when there is no clinic or the clinic has no region. The SelectClinic navigation then
     * carries no region.
     */
    private fun currentRegion(): Region? {
        return _viewState.clinic?.region?.let(::Region)
    }
}
