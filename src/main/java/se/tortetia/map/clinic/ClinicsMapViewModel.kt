/*
 * Backs a map screen that shows clinics of one type, read from the "type" entry of the saved
 * state. At creation it picks the repository flow for that type, drops clinics that have no
 * position, and mirrors the rest into a state flow for the view. Selecting a clinic stores it in
 * the repository for that type and then navigates: dental clinics open their own screen, and the
 * other types exit. The location calls pass straight through to the location use case.
 */
package se.tortetia.map.clinic

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.DispatcherProvider
import se.tortetia.common.LatLng
import se.tortetia.core.repositories.ClinicRepository
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.ClinicType
import se.tortetia.map.location.LocationUseCase
import se.tortetia.ui.BaseViewModel
import se.tortetia.ui.ViewAction
import timber.log.Timber

class ClinicsMapViewModel @Inject constructor(
    private val clinicsRepository: ClinicRepository,
    private val locationUseCase: LocationUseCase,
    private val errorReporting: ErrorReporting,
    dispatcherProvider: DispatcherProvider,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ViewAction, ClinicsMapNavigationAction>() {
    private val _clinics: MutableStateFlow<List<Clinic>> = MutableStateFlow(emptyList())

    /**
     * Construction throws IllegalStateException if "type" is absent, because checkNotNull fails on
     * null.
     */
    val clinicType = checkNotNull(savedStateHandle.get<ClinicType>("type"))

    val clinics: StateFlow<List<Clinic>> = _clinics

    /**
     * Read from the use case on each access rather than cached here.
     */
    val lastLocation: LatLng?
        get() = locationUseCase.lastLocation

    /**
     * flowOn moves only the upstream repository flow onto the Default dispatcher, so the filter
     * and the state update run on the dispatcher of viewModelScope.
     */
    init {
        getClinicsFlow()
            .flowOn(dispatcherProvider.Default)
            // Only clinics with a known position can be shown on the map
            .map { list -> list.filter { clinic -> clinic.latLng != null } }
            .onEach { _clinics.value = it }
            .launchIn(viewModelScope)
    }

    private fun getClinicsFlow(): Flow<List<Clinic>> {
        return when (clinicType) {
            ClinicType.CLINIC -> clinicsRepository.regularClinics
            ClinicType.SPECIALIST -> clinicsRepository.specialistClinics
            ClinicType.DENTAL -> clinicsRepository.dentalClinics
        }
    }

    fun onClinicSelected(id: ClinicIdentifier) {
        try {
            // runBlocking blocks the calling thread until the repository write finishes, so
            // navigation happens only after the selection is stored.
            runBlocking {
                when (clinicType) {
                    ClinicType.CLINIC -> clinicsRepository.setSelectedRegularClinic(id)
                    ClinicType.SPECIALIST -> clinicsRepository.setSelectedSpecialistClinic(id)
                    ClinicType.DENTAL -> clinicsRepository.setSelectedDentalClinic(id)
                }
            }
            if (clinicType == ClinicType.DENTAL) {
                navigateTo(ClinicsMapNavigationAction.NavigateToDentalClinic)
            } else {
                navigateTo(ClinicsMapNavigationAction.Exit)
            }
        } catch (e: Throwable) {
            Timber.e(e, "Error saving selected clinic")
            errorReporting.log(e)
        }
    }

    suspend fun keepLocationUpdated() {
        locationUseCase.keepLocationUpdated()
    }

    fun onLocationPermissionChange() {
        locationUseCase.onLocationPermissionChange()
    }
}
