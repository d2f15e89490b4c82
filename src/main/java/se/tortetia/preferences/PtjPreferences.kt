/*
 * Persists onboarding progress, three selected clinic ids and two boolean switches in one
 * Preferences DataStore, and exposes each as a Flow mapped from the same data stream. Callers
 * collect the Flow properties, which re-emit whenever the store changes. Writers are suspend
 * functions that each run one edit transaction. Absent keys map to null or false, so a cleared
 * value appears as null in its Flow.
 */
package se.tortetia.preferences

import android.content.Context
import androidx.datastore.preferences.createDataStore
import androidx.datastore.preferences.edit
import androidx.datastore.preferences.preferencesKey
import androidx.datastore.preferences.remove
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import se.tortetia.domain.ClinicIdentifier

@Singleton
class PtjPreferences @Inject constructor(context: Context) {
    private val dataStore = context.createDataStore(name = PREFERENCES_NAME)

    /**
     * True only when the stored version reaches ONBOARDING_LATEST_VERSION. For example, stored 1
     * gives false, stored 2 gives true, and no stored value gives false.
     */
    val isOnboarded = dataStore.data
        .map {
            it[KEY_ONBOARDED_VERSION]?.let { onboardedVersion -> onboardedVersion >= ONBOARDING_LATEST_VERSION }
                ?: false
        }


    val onboardedVersion = dataStore.data
        .map { it[KEY_ONBOARDED_VERSION] } // Null when no version has been stored

    /**
     * Ids are stored as raw strings and wrapped in ClinicIdentifier on read; after a clear call
     * this emits null.
     */
    val selectedRegularClinicId = dataStore.data
        .map { it[KEY_CLINIC_ID]?.let { id -> ClinicIdentifier(id) } }

    val selectedSpecialistClinicId = dataStore.data
        .map { it[KEY_SPECIALIST_CLINIC_ID]?.let { id -> ClinicIdentifier(id) } }


    val selectedDentalClinicId = dataStore.data
        .map { it[KEY_DENTAL_CLINIC_ID]?.let { id -> ClinicIdentifier(id) } }

    /**
     * A missing key reads as false, the same default toggleForcedEngineeringMode starts from.
     */
    val forcedEngineeringMode = dataStore.data
        .map { it[KEY_FORCED_ENGINEERING_MODE] ?: false }

    val forceBankIdQrCode = dataStore.data
        .map { it[KEY_FORCE_BANKID_QR_CODE] ?: false }

    /**
     * Writes the latest version when none is stored or a different one is, after which isOnboarded
     * emits true. An equal stored value is left untouched.
     */
    suspend fun setIsOnboarded() {
        dataStore.edit { preferences ->

            val version = preferences[KEY_ONBOARDED_VERSION]
            if (version == null || version != ONBOARDING_LATEST_VERSION) {
                preferences[KEY_ONBOARDED_VERSION] = ONBOARDING_LATEST_VERSION
            }
        }
    }

    /**
     * Passing null removes the key, so onboardedVersion emits null and isOnboarded emits false.
     */
    suspend fun setOnboardedVersion(version: Int?) {
        dataStore.edit { preferences ->
            if (version == null) {
                preferences.remove(KEY_ONBOARDED_VERSION)
            } else {
                preferences[KEY_ONBOARDED_VERSION] = version
            }
        }
    }

    suspend fun setForceBankIdQrCode(force: Boolean) {
        dataStore.edit { preferences ->
            preferences[KEY_FORCE_BANKID_QR_CODE] = force
        }
    }

    suspend fun setSelectedClinicId(id: ClinicIdentifier) {
        dataStore.edit { preferences ->
            preferences[KEY_CLINIC_ID] = id.identifier
        }
    }

    suspend fun clearSelectedClinicId() {
        dataStore.edit { preferences ->
            preferences.remove(KEY_CLINIC_ID)
        }
    }

    suspend fun setSelectedSpecialistClinicId(id: ClinicIdentifier) {
        dataStore.edit { preferences ->
            preferences[KEY_SPECIALIST_CLINIC_ID] = id.identifier
        }
    }

    suspend fun clearSelectedSpecialistClinicId() {
        dataStore.edit { preferences ->
            preferences.remove(KEY_SPECIALIST_CLINIC_ID)
        }
    }

    suspend fun clearSelectedDentalClinicId() {
        dataStore.edit { preferences ->
            preferences.remove(KEY_DENTAL_CLINIC_ID)
        }
    }

    suspend fun setSelectedDentalClinicId(id: ClinicIdentifier) {
        dataStore.edit { preferences ->
            preferences[KEY_DENTAL_CLINIC_ID] = id.identifier
        }
    }

    /**
     * The read and write happen in the same edit transaction, so the flip uses the current value.
     * With nothing stored, the first call stores true.
     */
    suspend fun toggleForcedEngineeringMode() {
        dataStore.edit { preferences ->
            preferences[KEY_FORCED_ENGINEERING_MODE] = !(preferences[KEY_FORCED_ENGINEERING_MODE] ?: false)
        }
    }

    companion object {
        const val ONBOARDING_VERSION_1 = 1
        const val ONBOARDING_VERSION_2 = 2

        /**
         * Raising this alias to a newer version makes isOnboarded false for anyone stored at an
         * older one until setIsOnboarded runs again.
         */
        private const val ONBOARDING_LATEST_VERSION = ONBOARDING_VERSION_2

        private const val PREFERENCES_NAME = "preferences"
        /**
         * These key names identify the persisted values; renaming one leaves earlier stored data
         * unreachable under the new name.
         */
        private val KEY_FORCE_BANKID_QR_CODE = preferencesKey<Boolean>("force_bankid_qr_code")
        private val KEY_ONBOARDED_VERSION = preferencesKey<Int>("onboarded_version")
        private val KEY_CLINIC_ID = preferencesKey<String>("clinic_id")
        private val KEY_SPECIALIST_CLINIC_ID = preferencesKey<String>("specialist_clinic_id")
        private val KEY_DENTAL_CLINIC_ID = preferencesKey<String>("dental_clinic_id")
        private val KEY_FORCED_ENGINEERING_MODE = preferencesKey<Boolean>("forced_engineering_mode")
    }
}
