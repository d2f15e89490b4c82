/*
 * Holds the state for the main screen. The clinic lists are kept as eagerly started StateFlows,
 * and clinic selections are written to the repository from viewModelScope. Login state, identity,
 * the inactivity TTL and retirement status come straight from their sources. The retirement-seen
 * flag is kept in SavedStateHandle so it survives recreation, and isOnboarded blocks until
 * preferences emit.
 */
package se.tortetia.ptj24.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import se.tortetia.core.repositories.AccountRepository
import se.tortetia.core.repositories.ClinicRepository
import se.tortetia.core.repositories.UserRepository
import se.tortetia.domain.Clinic
import se.tortetia.network.KeycloakIdentityProvider
import se.tortetia.preferences.PtjPreferences
import se.tortetia.remoteconfig.AppRetirementType
import se.tortetia.remoteconfig.RemoteConfigRepository

class MainViewModel @Inject constructor(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val clinicRepository: ClinicRepository,
    private val preferences: PtjPreferences,
    private val savedStateHandle: SavedStateHandle,
    private val keycloakIdentityProvider: KeycloakIdentityProvider,
    userRepository: UserRepository,
    accountRepository: AccountRepository,
) : ViewModel() {

    private val isLoggedIn = userRepository.isLoggedIn()
    val removalRequestExist = accountRepository.removalRequestExist

    /**
     * Whether the user has seen the app retirement message; kept in the saved state.
     */
    var hasSeenAppRetirement: Boolean = savedStateHandle[KEY_SEEN_RETIREMENT] ?: false
        set(value) {
            // The value is written to the saved state first so it can be restored when the view
            // model is recreated, then the backing field the getter reads is updated.
            savedStateHandle[KEY_SEEN_RETIREMENT] = value
            field = value
        }

    /**
     * Collection starts in viewModelScope at construction, so value tracks the latest list even
     * without subscribers, and it stays an empty list until the repository emits.
     */
    val regularClinics =
        clinicRepository.regularClinics.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Uses the same eager sharing as regularClinics, starting from an empty list.
     */
    val specialistClinics =
        clinicRepository.specialistClinics.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun selectRegularClinic(clinic: Clinic) {
        // The caller returns before the selection is stored, and the write is cancelled if the
        // view model is cleared first.
        viewModelScope.launch {
            clinicRepository.setSelectedRegularClinic(clinic.identifier)
        }
    }

    fun selectSpecialistClinic(clinic: Clinic) {
        viewModelScope.launch {
            clinicRepository.setSelectedSpecialistClinic(clinic.identifier)
        }
    }

    /**
     * Returns the flow captured once in the constructor, so every call gets the same instance.
     */
    fun isLoggedIn(): Flow<Boolean> = this.isLoggedIn

    fun getKeycloakIdentity(): String? = this.keycloakIdentityProvider.identity

    val keycloakIdentityInactivityTtlInMinute: Long get() = this.remoteConfigRepository.keycloakIdentityInactivityTtlInMinute

    /**
     * Blocks the calling thread until the preferences flow emits its first value.
     */
    fun isOnboarded(): Boolean = runBlocking { preferences.isOnboarded.first() }

    /**
     * This is read from the repository on every access rather than snapshotted like the clinic
     * lists.
     */
    val appIsRetired: AppRetirementType?
        get() = remoteConfigRepository.appIsRetired

    companion object {
        /**
         * Changing this key leaves a previously saved flag unreadable after recreation.
         */
        private const val KEY_SEEN_RETIREMENT = "hasSeenAppRetirement"
    }
}
