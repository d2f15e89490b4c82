/*
 * Converts shared coordinates to the Maps LatLng and gives straight-line distance in raw degrees,
 * used to rank nearest items.
 */
@file:JvmName("BaseMapFragmentKt")

package se.tortetia.map

import kotlin.math.sqrt

import se.tortetia.common.LatLng

internal fun LatLng.toMapsLatLng() = com.google.android.gms.maps.model.LatLng(lat, `long`)

internal fun LatLng.distanceTo(other: LatLng): Double {
    return sqrt(
        (lat - other.lat) * (lat - other.lat) +
            (`long` - other.`long`) * (`long` - other.`long`),
    )
}
