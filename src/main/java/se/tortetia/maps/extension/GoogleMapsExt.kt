/*
 * Helpers that put a clinic on a Google map as its only marker, using a drawable rendered into a
 * bitmap as the pin. The camera can be centered on it at zoom 13. showClinicOnMap converts the
 * app's LatLng with toMapsLatLng and builds the icon with createBitmapDescriptor.
 */
package se.tortetia.maps.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import se.tortetia.common.LatLng
import se.tortetia.domain.Clinic
import se.tortetia.maps.R

/**
 * Shows the clinic and updates the map. Optionally doesn't move the camera.
 */
fun GoogleMap.showClinicOnMap(context: Context, clinic: Clinic, moveCamera: Boolean = true) {
    // A clinic without coordinates leaves the map as it is, with no clear and no camera move.
    val latLng = clinic.latLng ?: return

    if (moveCamera) {
        moveCamera(CameraUpdateFactory.newLatLngZoom(latLng.toMapsLatLng(), 13f))
    }

    // Clearing first removes every earlier marker, so only this clinic's pin remains.
    clear()
    addMarker(
        MarkerOptions()
            .position(latLng.toMapsLatLng())
            .icon(context.createBitmapDescriptor(R.drawable.pin))
    )
}

fun GoogleMap.animateToPosition(position: LatLng) {
    animateCamera(CameraUpdateFactory.newLatLngZoom(position.toMapsLatLng(), 13f))
}

fun Context.createBitmapDescriptor(@DrawableRes drawableRes: Int): BitmapDescriptor {
    // Throws if the resource cannot be loaded as a drawable.
    val drawable = ContextCompat.getDrawable(this, drawableRes)!!
    // The drawable needs a positive intrinsic width and height, because createBitmap rejects sizes
    // of zero or below.
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Drawables paint into their bounds, which start out empty, so without this nothing would be
    // drawn.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    drawable.draw(canvas)

    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

fun LatLng.toMapsLatLng() = com.google.android.gms.maps.model.LatLng(lat, long)
