/*
 * Gives the retirement dialog's view model its remote-config retirement data as a Flow and keeps
 * no other state.
 */
package se.tortetia.appretirement

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import se.tortetia.remoteconfig.RemoteConfigRepository
import se.tortetia.remoteconfig.RetirementData

class AppRetirementViewModel @Inject constructor(
    remoteConfigRepository: RemoteConfigRepository,
) : ViewModel() {

    /**
     * Taken once at construction, and it may emit null.
     */
    val retirementData: Flow<RetirementData?>
        = remoteConfigRepository.observeRetirementData()
}
