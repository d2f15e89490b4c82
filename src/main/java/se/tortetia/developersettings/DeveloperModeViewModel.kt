/*
 * Backs a developer settings screen. It merges the API mode, the Frenda dev-environment flag and
 * the forced BankID QR code setting into one view state, and exposes flows telling whether each
 * kind of clinic is selected. Handlers write changes back to the provider, repository and
 * preferences, launching the coroutine-based writes in viewModelScope.
 */
package se.tortetia.developersettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import se.tortetia.core.repositories.ClinicRepository
import se.tortetia.network.ApiMode
import se.tortetia.network.MutableApiModeProvider
import se.tortetia.preferences.PtjPreferences

class DeveloperModeViewModel @Inject constructor(
    private val clinicRepository: ClinicRepository,
    private val apiModeProvider: MutableApiModeProvider,
    private val preferences: PtjPreferences,
) : ViewModel() {

    /**
     * combine waits until all three flows have emitted, then re-emits on any change, passing the
     * values to the constructor in this order.
     */
    val viewState: Flow<DeveloperModeViewState> = combine(
        apiModeProvider.apiMode,
        apiModeProvider.useFrendaDevEnv,
        preferences.forceBankIdQrCode,
        ::DeveloperModeViewState,
    )

    /**
     * True while a regular clinic is selected, false when the repository emits null.
     */
    val hasSelectedClinic = clinicRepository.selectedRegularClinic.map { it != null }

    val hasSelectedSpecialistClinic = clinicRepository.selectedSpecialistClinic.map { it != null }

    val hasSelectedDentalClinic = clinicRepository.observeSelectedDentalClinicId.map { it != null }

    val onboardedVersion = preferences.onboardedVersion

    fun onApiModeClicked(apiMode: ApiMode) {
        // Clinics are deleted before the mode switches, so none from the previous mode remain
        // afterwards.
        clinicRepository.deleteClinics()
        apiModeProvider.setApiMode(apiMode)
    }

    fun onUseFrendaDevEnvClicked(enable: Boolean) {
        apiModeProvider.setUseFrendaDevEnv(enable)
    }

    fun clearSelectedRegularClinic() {
        viewModelScope.launch {
            clinicRepository.clearSelectedRegularClinicId()
        }
    }

    fun clearSelectedDentalClinic() {
        viewModelScope.launch {
            clinicRepository.clearSelectedDentalClinicId()
        }
    }

    fun clearSelectedSpecialistClinic() {
        viewModelScope.launch {
            clinicRepository.clearSelectedSpecialistClinicId()
        }
    }

    /**
     * A null version is passed to preferences unchanged.
     */
    fun setOnboardedVersion(version: Int?) {
        viewModelScope.launch {
            preferences.setOnboardedVersion(version)
        }
    }

    fun forceBankidQrCode(force: Boolean) {
        viewModelScope.launch {
            preferences.setForceBankIdQrCode(force)
        }
    }
}
