/*
 * Shows a map with a pin on a clinic, with the camera set just north of it so the pin sits below
 * center, and lets the user pan and zoom only when moveEnabled is true. Each time the camera comes
 * to rest with the clinic out of view, it animates back to that start position at DEFAULT_ZOOM.
 * Until MapEffect flags the map as ready, a cover in the theme's background color hides it. The
 * pin icon is drawn from a drawable resource into a bitmap by bitmapDescriptorFromVector.
 */
package se.tortetia.home.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import kotlin.math.abs
import kotlinx.coroutines.launch
import se.tortetia.common.LatLng
import se.tortetia.home.R
import se.tortetia.maps.extension.isWithin
import se.tortetia.maps.extension.toMapsLatLng

/**
 * Used both for the first camera position and for every snap back, so both always use the same
 * zoom.
 */
private const val DEFAULT_ZOOM = 13f

@Composable
fun Map(
    latLng: LatLng,
    moveEnabled: Boolean,
    modifier: Modifier = Modifier,
    onMapClick: (() -> Unit)? = null,
) {
    val coroutineScope = rememberCoroutineScope()
    val clinicPosition = latLng.toMapsLatLng()
    // Pick a position that shifts the marker just under center.
    val startPosition = remember(latLng) {
        // Adds 0.003 degrees of latitude, so a clinic at 59.3300 gives a camera center of 59.3330.
        // It is recomputed only when latLng changes.
        com.google.android.gms.maps.model.LatLng(
            clinicPosition.latitude + 0.003,
            clinicPosition.longitude,
        )
    }
    // The saved position survives recreation, and this block runs only when there is no saved
    // state. A later latLng therefore does not move the first camera, but the snap back does use
    // the new startPosition.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply {
            position = CameraPosition.fromLatLngZoom(startPosition, DEFAULT_ZOOM)
        }
    }
    // This is true only while the camera is not moving, so the off-screen check waits until a
    // gesture or animation ends.
    val isIdle by remember(cameraPositionState.isMoving) {
        derivedStateOf { !cameraPositionState.isMoving }
    }

    // The projection stays null until the map has been laid out, and in that case the check is
    // skipped.
    val visibleRegion = cameraPositionState.projection?.visibleRegion
    if (isIdle && visibleRegion != null) {
        val isOffscreen by derivedStateOf { !clinicPosition.isWithin(visibleRegion) }
        if (isOffscreen) {
            // The effect is keyed on the state object, so it starts once each time the off-screen
            // branch enters composition. It starts again only after the camera moves, the branch
            // leaves composition and the branch re-enters.
            LaunchedEffect(cameraPositionState) {
                coroutineScope.launch {
                    cameraPositionState.animate(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition.fromLatLngZoom(startPosition, DEFAULT_ZOOM)
                        )
                    )
                }
            }
        }
    }

    // This state is remembered without keys. The gesture flags therefore keep the moveEnabled
    // value from the first composition.
    val uiSettingsState = remember {
        mutableStateOf(
            MapUiSettings(
                compassEnabled = false,
                indoorLevelPickerEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                rotationGesturesEnabled = false,
                scrollGesturesEnabled = moveEnabled,
                zoomControlsEnabled = false,
                zoomGesturesEnabled = moveEnabled,
            ),
        )
    }

    val context = LocalContext.current
    // This flag starts false and is set to true only by MapEffect. The full-size cover below
    // depends on it.
    val mapReady = remember { mutableStateOf(false) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd,
    ) {
        GoogleMap(
            modifier = Modifier.fillMaxWidth(),
            cameraPositionState = cameraPositionState,
            googleMapOptionsFactory = {
                GoogleMapOptions().apply {
                    zoomGesturesEnabled
                }
            },
            uiSettings = uiSettingsState.value,
            onMapClick = { onMapClick?.invoke() },
        ) {
            MapEffect(clinicPosition) {
                mapReady.value = true
            }

            // The icon is built once the map exists, which initializes the descriptor factory, and
            // then kept for the composition's lifetime. It is null if the drawable cannot be loaded.
            val descriptor = remember {
                bitmapDescriptorFromVector(context, R.drawable.pin)
            }

            Marker(
                state = MarkerState(clinicPosition),
                icon = descriptor,
            )
        }

        // This box is drawn after the map inside the same Box, so it sits on top and hides the map
        // until it is ready.
        if (!mapReady.value) {
            Box(
                modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
            )
        }
    }
}

private fun hasMoved(
    startPosition: com.google.android.gms.maps.model.LatLng,
    endPosition: com.google.android.gms.maps.model.LatLng
): Boolean = abs(startPosition.latitude - endPosition.latitude) > 5e-5 ||
        abs(startPosition.longitude - endPosition.longitude) > 5e-5

/**
 * Returns null when ContextCompat cannot load the drawable.
 */
private fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorDrawableResourceId: Int): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(context, vectorDrawableResourceId)
    return drawable?.let {
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        // The bitmap matches the drawable's intrinsic size and keeps alpha (ARGB_8888), so the pin
        // keeps its transparent areas.
        val bm = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        it.draw(canvas)
        BitmapDescriptorFactory.fromBitmap(bm)
    }
}
