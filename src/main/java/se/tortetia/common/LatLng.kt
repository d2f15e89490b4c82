/*
 * Holds a latitude and longitude pair. ofNullable returns a pair only when both inputs are
 * non-null, and null otherwise.
 */
package se.tortetia.common

class LatLng(val lat: Double, val long: Double) {
    companion object {
        fun ofNullable(lat: Double?, long: Double?): LatLng? =
            if (lat != null && long != null) LatLng(lat, long) else null
    }
}
