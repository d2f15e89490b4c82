/*
 * Turns fused location updates into one shared hot flow. The first subscriber starts the client,
 * which emits the last known fix if there is one and then registers for high-accuracy updates. All
 * subscribers share that single registration, and a replay of one gives newcomers the latest fix
 * at once. Updates are removed when sharing stops, 300 ms after the last subscriber leaves.
 */
package se.tortetia.map.location

import android.content.Context
import android.location.Location
import com.melsanor.apputils.common.coroutines.tryOffer
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.tasks.await
import se.tortetia.common.GlobalScope
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocationProvider @Inject constructor(
    private val context: Context,
    @GlobalScope private val globalScope: CoroutineScope,
) {
    private val request: LocationRequest =
        LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Requested update interval in milliseconds: 2 × 60 × 1000 = 120000, which is two
            // minutes.
            interval = 2 * 60 * 1000L
        }

    private val sharedLocationFlow = callbackFlow<Location?> {
        val client: FusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(context)

        // A null last location is skipped, so nothing is emitted until a live update arrives.
        client.lastLocation.await()?.let { location ->
            tryOffer(location)
        }

        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                tryOffer(result.lastLocation)
            }
        }

        Timber.d("Starting location provider")
        client.requestLocationUpdates(request, callback, null).await()

        // Keeps the flow open until collection is cancelled, as callbackFlow requires, and
        // unregisters the callback at that point.
        awaitClose {
            Timber.d("Stopping location provider")
            client.removeLocationUpdates(callback)
        }
    }.shareIn(
        scope = globalScope,
        started = SharingStarted.WhileSubscribed(
            stopTimeoutMillis = 300,
        ),
        replay = 1,
    )

    fun observeLocation(): SharedFlow<Location?> {
        return sharedLocationFlow
    }
}
