/*
 * Runs a picker where the user chooses a region and then a clinic, for one clinic type read from
 * saved state. Four flows each write into one shared MutableStateFlow through the delegated state
 * property: clinics filtered by the selected region, the stored selected clinic, user actions, and
 * the regions list. These flows are merged and collected in viewModelScope from init. Loading is
 * cleared by the clinics flow when a region is set, or by the regions flow when none is.
 */
package se.tortetia.clinics

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import se.tortetia.common.getValue
import se.tortetia.common.setValue
import se.tortetia.core.repositories.ClinicRepository
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region
import se.tortetia.ui.BaseViewModel

class SelectClinicRegionViewModel @Inject constructor(
  private val clinicRepository: ClinicRepository,
  private val savedStateHandle: SavedStateHandle,
) : BaseViewModel<SelectClinicRegionViewAction, ClinicsHomeNavigationAction>() {

  /**
   * The initial region comes from the "region" saved-state entry, and null means no region is
   * selected yet.
   */
  private val _viewState = MutableStateFlow(
    ViewState(
      selectedRegion = getSelectedRegion(),
    ),
  )

  /**
   * Every collector below reads and writes _viewState through this delegate, replacing the whole
   * state with a copy.
   */
  private var state by _viewState

  val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

  private val selectedFLow = getSelectedClinic().onEach {
    state = state.copy(selectedClinic = it)
  }

  private val viewActions = viewActions().onEach {
    when (it) {
      SelectClinicRegionViewAction.Back -> navigateTo(ClinicsHomeNavigationAction.Exit)
      SelectClinicRegionViewAction.ChangeRegion -> {
        // Clearing the region makes clinicsFlow filter against null.
        state = state.copy(selectedRegion = null)
      }
      SelectClinicRegionViewAction.OpenClinicMap -> {
        navigateTo(
          ClinicsHomeNavigationAction.ShowSelectClinicMap(
            type = getClinicType(),
            region = state.selectedRegion,
          ),
        )
      }
      is SelectClinicRegionViewAction.SelectRegion -> {
        state = state.copy(selectedRegion = it.region)
      }
      SelectClinicRegionViewAction.Close -> navigateTo(ClinicsHomeNavigationAction.Exit)
      is SelectClinicRegionViewAction.SelectClinic -> {
        when (getClinicType()) {
          ClinicType.CLINIC -> clinicRepository.setSelectedRegularClinic(it.clinic.identifier)
          ClinicType.SPECIALIST -> {
            clinicRepository.setSelectedSpecialistClinic(it.clinic.identifier)
          }
          ClinicType.DENTAL -> clinicRepository.setSelectedDentalClinic(it.clinic.identifier)
        }

        // Waits 300 ms after storing the choice and before navigating, so later actions on this
        // flow queue behind it.
        delay(300)

        if (getClinicType() == ClinicType.DENTAL) {
          navigateTo(ClinicsHomeNavigationAction.NavigateToDentalClinic)
        } else {
          navigateTo(ClinicsHomeNavigationAction.Exit)
        }
      }
    }
  }

  private val selectedRegionFlow = _viewState.map { it.selectedRegion }

  /**
   * Re-filters whenever the region or the clinic list changes, matching clinic.region to the
   * region's name. With no region, only clinics whose region is null are kept.
   */
  private val clinicsFlow = selectedRegionFlow.combine(getClinics()) { region, clinics ->
    clinics.filter { it.region == region?.name }
  }.onEach {
    state = state.copy(clinics = it)
    if (state.selectedRegion != null) {
      state = state.copy(isLoading = false)
    }
  }

  private val regionFlow = getRegions().onEach {
    state = state.copy(regions = it)
    if (state.selectedRegion == null) {
      state = state.copy(isLoading = false)
    }
  }

  /**
   * This block comes after every flow property because Kotlin runs initializers in text order, and
   * earlier placement would merge null flows.
   */
  init {
    merge(
      clinicsFlow,
      selectedFLow,
      viewActions,
      regionFlow,
    ).launchIn(viewModelScope)
  }

  private fun getRegions() = when (getClinicType()) {
    ClinicType.CLINIC -> clinicRepository.regularClinicRegions
    ClinicType.SPECIALIST -> clinicRepository.specialistClinicRegions
    ClinicType.DENTAL -> clinicRepository.dentalClinicRegions
  }

  private fun getSelectedClinic(): Flow<Clinic?> = when (getClinicType()) {
    ClinicType.CLINIC -> clinicRepository.selectedRegularClinic
    ClinicType.SPECIALIST -> clinicRepository.selectedSpecialistClinic
    ClinicType.DENTAL -> clinicRepository.selectedDentalClinic
  }

  private fun getClinics() = when (getClinicType()) {
    ClinicType.CLINIC -> clinicRepository.regularClinics
    ClinicType.SPECIALIST -> clinicRepository.specialistClinics
    ClinicType.DENTAL -> clinicRepository.dentalClinics
  }

  /**
   * Throws if "type" is missing. It is read on construction and on each map or clinic selection
   * action.
   */
  private fun getClinicType(): ClinicType =
    savedStateHandle["type"] ?: throw Error("Clinic type is not defined")

  private fun getSelectedRegion(): Region? = savedStateHandle["region"]
}
