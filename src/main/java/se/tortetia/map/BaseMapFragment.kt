/*
 * Shows a list of items as clustered markers on a map that starts framed on Sweden, with a button
 * that moves the camera towards the user's location. The map loads asynchronously: onMapReady
 * configures it, builds the ClusterManager and renderer, publishes both, then calls setupMarkers
 * only if a list was already stored through setClinics. Subclasses supply item coordinates, the
 * last known location, marker setup and reactions to selection and permission changes. The
 * location button steps through the permission check, a rationale dialog, a location-service check
 * and finally a camera move framing the user and the nearest item.
 */
package se.tortetia.map

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController

import com.melsanor.apputils.appcompat.ui.viewBinding
import com.melsanor.apputils.common.ui.dp2px
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.maps.android.clustering.ClusterManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import se.tortetia.common.LatLng
import se.tortetia.common.hasLocationPermission
import se.tortetia.common.isLocationServiceEnabled
import se.tortetia.map.databinding.FragmentClinicsMapBinding
import se.tortetia.ui.BaseFragment

/**
 * T is the item type; the layout must contain a SupportMapFragment with id map, a toolbar and a
 * findLocation view.
 */
abstract class BaseMapFragment<T> : BaseFragment(R.layout.fragment_clinics_map) {

    private val binding by viewBinding(FragmentClinicsMapBinding::bind)

    /**
     * Null until onMapReady has finished configuring the map; subclasses may replace it.
     */
    var googleMap: GoogleMap? = null
        protected set
    /**
     * Assigned together with googleMap, so subclasses can treat both as ready once either is
     * non-null.
     */
    var clusterManager: ClusterManager<BaseClusterItem<T>>? = null
        protected set
    protected var clinics: List<T>? = null
        private set

    /**
     * Only stores the list; nothing here redraws markers, so a list set after the map is ready
     * must be drawn by the subclass.
     */
    fun setClinics(clinics: List<T>?) {
        this.clinics = clinics
    }

    /**
     * Registered in onCreate because activity-result launchers must be registered before the
     * fragment is started.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) {
            // The granted flag from the contract is ignored and the permission is re-read from the
            // context instead.
            if (requireContext().hasLocationPermission()) {
                googleMap?.isMyLocationEnabled = true
                onLocationPermissionChanged()

                // After a 300 ms pause, behaves as if the location button had been tapped, so a
                // fresh grant leads straight to the user's position.
                viewCreatedScope.launch {
                    delay(300)
                    onMyLocationClicked()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // The cast throws if the layout lacks a SupportMapFragment with id map.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(::onMapReady)

        binding.findLocation.setOnClickListener { onMyLocationClicked() }
    }

    /**
     * Returns early when the map is unavailable or the fragment is no longer attached to a
     * context.
     */
    private fun onMapReady(googleMap: GoogleMap?) {
        if (googleMap == null) return
        val context = context ?: return

        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isIndoorLevelPickerEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isRotateGesturesEnabled = false
        googleMap.uiSettings.isTiltGesturesEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = false
        // The built-in button is hidden because findLocation replaces it.
        googleMap.uiSettings.isMyLocationButtonEnabled = false

        if (requireContext().hasLocationPermission()) {
            googleMap.isMyLocationEnabled = true
        }

        val padding = requireContext().resources.dp2px(12f).toInt()
        // Bottom padding lifts the map's own UI and camera framing above the findLocation view
        // plus a 16dp gap.
        val bottomPadding = binding.findLocation.height + requireContext().resources.dp2px(16f).toInt()
        googleMap.setPadding(padding, 0, 0, bottomPadding)

        // Default to Sweden
        val defaultBounds = LatLngBounds(
            com.google.android.gms.maps.model.LatLng(55.488284, 9.413431),
            com.google.android.gms.maps.model.LatLng(69.209784, 23.566713),
        )
        // Fits the default bounds with 5dp padding.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(defaultBounds, requireContext().resources.dp2px(5f).toInt()))
        // Also limits the camera centre to the same bounds, so the user cannot pan the target
        // outside them.
        googleMap.setLatLngBoundsForCameraTarget(defaultBounds)

        val clusterManager = ClusterManager<BaseClusterItem<T>>(context, googleMap)
        // The manager must receive camera-idle and click events itself to recluster and dispatch
        // its own listeners.
        googleMap.setOnCameraIdleListener(clusterManager)
        googleMap.setOnMarkerClickListener(clusterManager)
        googleMap.setOnInfoWindowClickListener(clusterManager)

        val renderer = MapClusterRenderer(requireContext(), googleMap, clusterManager)
        clusterManager.renderer = renderer

        // Zooms so every member of the tapped cluster is visible with 32dp padding; returning true
        // consumes the tap so the map's default marker handling does not run.
        clusterManager.setOnClusterClickListener { cluster ->
            val builder = LatLngBounds.Builder()
            cluster.items.forEach { item ->
                builder.include(item.position)
            }

            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), requireContext().resources.dp2px(32f).toInt()))
            true
        }

        clusterManager.setOnClusterItemClickListener { clinic ->
            val marker = renderer.getMarker(clinic)
            val existingZoom = googleMap.cameraPosition.zoom
            // Never zooms out: at zoom 10 the camera goes to 14, at zoom 16 it stays at 16.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, existingZoom.coerceAtLeast(14f)))
            marker.showInfoWindow()
            true
        }

        clusterManager.setOnClusterItemInfoWindowClickListener { item ->
            val marker = renderer.getMarker(item)
            // Relies on the marker's tag holding the item; a wrong tag surfaces only where the
            // value is used as T.
            @Suppress("UNCHECKED_CAST")
            val clinic = marker.tag as T
            onItemSelected(clinic)
        }

        val infoAdapter = MapInfoWindowAdapter(context)
        clusterManager.markerCollection.setInfoWindowAdapter(infoAdapter)

        // Published only after full configuration, so callers never see a half-set-up map or
        // manager.
        this.googleMap = googleMap
        this.clusterManager = clusterManager

        // Local copy allows a smart cast of the mutable property.
        val clinics = clinics
        if (clinics != null) {
            setupMarkers(googleMap, clusterManager, clinics)
        }
    }

    /**
     * Decision order: with permission, use the last location, else explain a disabled location
     * service, else show a snackbar; without permission, show a rationale dialog or request the
     * permission.
     */
    internal fun onMyLocationClicked() {
        if (requireContext().hasLocationPermission()) {
            val lastLocation = lastLocation()

            if (lastLocation != null) {
                zoomInToMyLocation(lastLocation)
            } else {
                if (requireContext().isLocationServiceEnabled.not()) {
                    showLocationServiceDialog()
                } else {
                    Snackbar.make(
                        binding.findLocation,
                        R.string.clinics_location_missing_error,
                        Snackbar.LENGTH_SHORT,
                    )
                        .setAnchorView(binding.findLocation)
                        .show()
                }
            }
        } else if (
            shouldShowRequestPermissionRationale(
                ACCESS_FINE_LOCATION,
            )
        ) {
            // When the platform asks for a rationale, the dialog sends the user to app settings
            // instead of requesting again.
            showLocationPermissionDialog()
        } else {
            // Also reached after a permanent denial, where the system returns at once without
            // showing a prompt.
            requestPermissionLauncher.launch(ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Returning null sends onMyLocationClicked to the service check or the snackbar.
     */
    abstract fun lastLocation(): LatLng?

    private fun zoomInToMyLocation(lastLocation: LatLng) {
        // With a nearest item, frames both points inside a 300 by 300 dp area with 32dp padding;
        // otherwise centres on the user at zoom 13.
        val nearest = nearestTo(lastLocation)

        if (nearest != null) {
            val boundsBuilder = LatLngBounds.Builder()
            boundsBuilder.include(lastLocation.toMapsLatLng())
            boundsBuilder.include(nearest.toMapsLatLng())

            val boundsSize = requireContext().resources.dp2px(300f).toInt()
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), boundsSize, boundsSize, requireContext().resources.dp2px(32f).toInt()))
        } else {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(lastLocation.toMapsLatLng(), 13f))
        }
    }

    /**
     * The position of the clinic nearest to [location], or null when no clinic has one.
     */
    internal fun nearestTo(location: LatLng): LatLng? = clinics
        ?.mapNotNull { it.latLng() }
        ?.minByOrNull { latLng -> location.distanceTo(latLng) }

    /**
     * Items returning null are skipped by nearestTo.
     */
    abstract fun T.latLng(): LatLng?

    /**
     * The bounds of [locations], or null for none.
     */
    internal fun boundsOf(locations: List<LatLng>): LatLngBounds? {
        // Guard needed because LatLngBounds.Builder.build throws when no point has been included.
        if (locations.isEmpty()) return null

        val clinicsBounds = LatLngBounds.Builder()
        locations.forEach { latLng: LatLng ->
            clinicsBounds.include(latLng.toMapsLatLng())
        }
        return clinicsBounds.build()
    }

    protected fun zoomInToRegion(locations: List<LatLng>) {
        val googleMap = googleMap ?: return
        val bounds = boundsOf(locations) ?: return
        // Moves immediately without animation, fitting the bounds with 64dp padding.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, requireContext().resources.dp2px(64f).toInt())
        googleMap.moveCamera(cameraUpdate)
        // Caps zoom at 12 so a single location or a tight group is not shown at street level; a
        // single point that would fit at maximum zoom ends at 12.
        if (googleMap.cameraPosition.zoom > 12) {
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(12f))
        }
    }

    private fun showLocationPermissionDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.clinics_location_permission_title)
            .setMessage(R.string.clinics_location_permission_message)
            .setPositiveButton(R.string.to_settings) { dialog, which ->
                val intent = Intent().apply {
                    // Opens this app's own details page in system settings, where the permission
                    // can be granted.
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = "package:${requireContext().packageName}".toUri()
                }
                startActivity(intent)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->

            }
            .show()
    }

    private fun showLocationServiceDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.clinics_location_service_title)
            .setMessage(R.string.clinics_location_service_message)
            .setPositiveButton(R.string.to_settings) { dialog, which ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Opens the system location settings so the location service can be switched on.
                startActivity(intent)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->

            }
            .show()
    }

    /**
     * Called with the item taken from the tag of the marker whose info window was tapped.
     */
    abstract fun onItemSelected(item: T)

    abstract fun onLocationPermissionChanged()

    /**
     * Called from onMapReady only when a list was stored before the map became ready.
     */
    abstract fun setupMarkers(
        googleMap: GoogleMap,
        clusterManager: ClusterManager<BaseClusterItem<T>>,
        clinics: List<T>,
    )
}
