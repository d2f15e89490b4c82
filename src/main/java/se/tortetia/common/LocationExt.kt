package se.tortetia.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * True once the user has granted precise location, the permission the map asks for.
 */
fun Context.hasLocationPermission(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED

/**
 * False when location is switched off in the system settings, so no position can be had even
 * with the permission.
 */
val Context.isLocationServiceEnabled: Boolean
    get() = getSystemService(LocationManager::class.java)
        ?.let { LocationManagerCompat.isLocationEnabled(it) }
        ?: false
