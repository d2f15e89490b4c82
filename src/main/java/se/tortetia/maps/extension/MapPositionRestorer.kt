/*
 * Calls onMove on the first camera move after a recentring animation has settled. reset removes
 * the move listener, arms the idle listener and animates to position, which must already be set.
 * When the camera goes idle, setup puts back the move listener. Its first callback removes it
 * again and fires onMove. Assigning googleMap takes both listeners off the old map and arms the
 * new one.
 */
package se.tortetia.maps.extension

import com.google.android.gms.maps.GoogleMap
import se.tortetia.common.LatLng

class MapPositionRestorer(private val onMove: () -> Unit) {

    var googleMap: GoogleMap? = null
        set(value) {
            field?.setOnCameraMoveListener(null)
            field?.setOnCameraIdleListener(null)
            field = value
            setup()
        }

    lateinit var position: LatLng

    private val onCameraMoveListener =
        GoogleMap.OnCameraMoveListener {
            // The listener removes itself, so onMove runs once per arming.
            this.googleMap?.setOnCameraMoveListener(null)
            this.onMove()
        }

    private val onCameraIdleListener =
        GoogleMap.OnCameraIdleListener {
            this.googleMap?.setOnCameraIdleListener(null)
            setup()
        }

    private fun setup() {
        this.googleMap?.setOnCameraMoveListener(onCameraMoveListener)
    }

    fun reset() {
        googleMap?.setOnCameraMoveListener(null)
        googleMap?.setOnCameraIdleListener(onCameraIdleListener)
        googleMap?.animateToPosition(position)
    }
}
