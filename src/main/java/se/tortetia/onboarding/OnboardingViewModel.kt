/*
 * Reads onboarding state from preferences and records completion. isForced is read once at
 * construction, onboardingType follows the stored onboarded version as a flow, and setOnboarded
 * writes completion.
 */
package se.tortetia.onboarding

import androidx.lifecycle.ViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import se.tortetia.common.GlobalScope
import se.tortetia.preferences.PtjPreferences

class OnboardingViewModel @Inject constructor(
    private val preferences: PtjPreferences,
    @GlobalScope private val globalScope: CoroutineScope
) : ViewModel() {
    // Onboarding is forced when the user has not completed it yet
    val isForced = runBlocking {
        // Blocks the constructing thread until the first stored value arrives; the result is never
        // refreshed afterwards.
        !preferences.isOnboarded.first()
    }

    val onboardingType: Flow<OnboardingType> = preferences.onboardedVersion.map { onboardedVersion ->
        if (onboardedVersion == PtjPreferences.ONBOARDING_VERSION_1) OnboardingType.MIGRATE_FROM_VERSION_1 else OnboardingType.FULL
    }

    fun setOnboarded() {
        // Launched in the injected global scope, not this view model's own, so clearing the view
        // model does not cancel the write.
        globalScope.launch {
            preferences.setIsOnboarded()
        }
    }
}
