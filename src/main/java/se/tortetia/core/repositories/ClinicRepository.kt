/*
 * Serves clinic lists, regions and the user's selected clinics as flows read from ClinicManager
 * and PtjPreferences, and refreshes the stored clinics from ClinicApiService. Each selected-clinic
 * flow turns the id stored in preferences into the matching ClinicManager lookup, or emits null
 * when no id is set. Refreshes run on the shared global scope. One starts each time
 * ApiModeProvider's apiMode emits, and updateClinics can start more.
 */
package se.tortetia.core.repositories

import android.database.sqlite.SQLiteException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import se.tortetia.analytics.ErrorReporting
import se.tortetia.api.clinic.ClinicApiService
import se.tortetia.common.GlobalScope
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region
import se.tortetia.network.ApiModeProvider
import se.tortetia.network.unwrapApiResponse
import se.tortetia.persistence.database.ClinicManager
import se.tortetia.preferences.PtjPreferences

import timber.log.Timber

@Singleton
class ClinicRepository @Inject constructor(
    private val clinicApiService: ClinicApiService,
    private val clinicManager: ClinicManager,
    private val preferences: PtjPreferences,
    private val errorReporting: ErrorReporting,
    @GlobalScope private val globalScope: CoroutineScope,
    private val apiModeProvider: ApiModeProvider,
) {

    /**
     * Each apiMode emission calls updateClinics, which only launches the work and returns, so
     * onEach does not wait for it and refreshes after quick successive changes can overlap.
     */
    init {
        // Refresh the clinic list whenever the API mode changes
        apiModeProvider
          .apiMode
          .onEach { updateClinics() }
          .launchIn(globalScope)
    }

    val regularClinicRegions: Flow<List<Region>> = clinicManager.regularClinicRegions
    val specialistClinicRegions: Flow<List<Region>> = clinicManager.specialistClinicRegions

    val dentalClinicRegions: Flow<List<Region>> = clinicManager.dentalClinicRegions

    val regularClinics: Flow<List<Clinic>> = clinicManager.regularClinics
    /**
     * flatMapLatest drops the lookup for the previous id when the stored id changes, so only the
     * newest selection is emitted, and a null id becomes a single null.
     */
    val selectedRegularClinic: Flow<Clinic?> = preferences
      .selectedRegularClinicId
      .flatMapLatest { it?.let(clinicManager::regularClinicById) ?: flowOf(null) }

    val specialistClinics: Flow<List<Clinic>> = clinicManager.specialistClinics
    val dentalClinics: Flow<List<Clinic>> = clinicManager.dentalClinics

    fun observeDentalClinicById(id: ClinicIdentifier) = clinicManager.dentalClinicById(id)
    fun observeDentalClinics() = clinicManager.dentalClinics
    fun observeDentalClinicsByRegion(region: Region) =
        clinicManager.dentalClinicsForRegion(region)

    val selectedSpecialistClinic: Flow<Clinic?> = preferences
      .selectedSpecialistClinicId
      .flatMapLatest { it?.let(clinicManager::specialistClinicById) ?: flowOf(null) }

    /**
     * Emits the raw stored id, while selectedDentalClinic resolves that id to a Clinic.
     */
    val observeSelectedDentalClinicId = preferences.selectedDentalClinicId

    val selectedDentalClinic: Flow<Clinic?> = preferences
            .selectedDentalClinicId
            .flatMapLatest { it?.let(clinicManager::dentalClinicById) ?: flowOf(null) }

    fun regularClinicsForRegion(region: Region) =
      clinicManager.regularClinicsForRegion(region)

    fun specialistClinicsForRegion(region: Region) =
      clinicManager.specialistClinicsForRegion(region)

    fun deleteClinics() = clinicManager.deleteClinics()

    suspend fun setSelectedRegularClinic(id: ClinicIdentifier) {
        // Writes the preference through setSelectedClinicId, and selectedRegularClinic reads that
        // same preference.
        preferences.setSelectedClinicId(id)
    }

    suspend fun setSelectedSpecialistClinic(id: ClinicIdentifier) {
        preferences.setSelectedSpecialistClinicId(id)
    }

    suspend fun clearSelectedDentalClinicId() {
        preferences.clearSelectedDentalClinicId()
    }

    suspend fun clearSelectedRegularClinicId() {
        preferences.clearSelectedClinicId()
    }

    suspend fun clearSelectedSpecialistClinicId() {
        preferences.clearSelectedSpecialistClinicId()
    }

    suspend fun fetchAndSaveClinics() {
        // insertClinics runs only after unwrapApiResponse returns, so if that throws, the database
        // is left unchanged and the exception goes to the caller.
        val clinics = clinicApiService.fetchClinics().unwrapApiResponse()
        clinicManager.insertClinics(clinics)
    }

    suspend fun setSelectedDentalClinic(identifier: ClinicIdentifier) {
        preferences.setSelectedDentalClinicId(identifier)
    }

    /**
     * Returns at once because the work runs on globalScope, so the caller never sees a failure.
     */
    fun updateClinics() {
        globalScope.launch {
            try {
                fetchAndSaveClinics()
            } catch (e: Throwable) {
                Timber.e(e, "Failed to fetch and save clinics")
                errorReporting.log(e)
                // Database failures are not recoverable here, so they are propagated
                if (e is SQLiteException) {
                    throw e
                }
            }
        }
    }
}
