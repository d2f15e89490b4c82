/*
 * Keeps lastLocation in step with the shared location flow while keepLocationUpdated is being
 * collected. Each permission-change signal, plus one at start, rechecks the permission and
 * switches to either the provider's flow or an empty one.
 */
package se.tortetia.map.location

import android.content.Context
import android.location.Location
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.LatLng
import se.tortetia.common.hasLocationPermission
import timber.log.Timber
import javax.inject.Inject

class LocationUseCase @Inject constructor(
    private val context: Context,
    private val locationProvider: LocationProvider,
    private val errorReporting: ErrorReporting,
) {
    var lastLocation: LatLng? = null
        private set

    private val onLocationPermissionChange = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
    )

    suspend fun keepLocationUpdated() {
        // flatMapLatest cancels the previous inner flow on each signal, and an empty flow leaves
        // lastLocation at its old value.
        onLocationPermissionChange
            .onStart { emit(Unit) }
            .flatMapLatest {
                if (context.hasLocationPermission()) {
                    locationProvider.observeLocation()
                } else {
                    emptyFlow()
                }
            }.catch {
                Timber.e(it, "Error observing location")
                errorReporting.log(it)

                // After an error, lastLocation becomes null and the collection ends.
                emit(null)
            }.collect { location: Location? ->
                Timber.d("Location received: $location")

                lastLocation = location?.toLatLng()
            }
    }

    fun onLocationPermissionChange() {
        // With no replay, a signal sent while nothing is collecting is dropped, and the check at
        // start covers that case.
        onLocationPermissionChange.tryEmit(Unit)
    }
}
