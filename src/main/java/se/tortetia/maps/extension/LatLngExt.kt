/*
 * Checks whether a point lies inside the rectangle spanned by a visible region's near-left and
 * far-right corners.
 */
package se.tortetia.maps.extension

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion

fun LatLng.isWithin(visibleRegion: VisibleRegion) =
    LatLngBounds(visibleRegion.nearLeft, visibleRegion.farRight).contains(this)
