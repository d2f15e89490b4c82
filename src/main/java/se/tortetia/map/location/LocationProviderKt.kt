/*
 * Converts a platform Location into the app's LatLng using its latitude and longitude.
 */
@file:JvmName("LocationProviderKt")

package se.tortetia.map.location

import android.location.Location
import se.tortetia.common.LatLng

fun Location.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}
