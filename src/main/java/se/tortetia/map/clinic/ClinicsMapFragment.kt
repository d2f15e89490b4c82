/*
 * Shows clinics as clustered markers on a Google map and, when opened for a region, zooms to that
 * region's clinics. While the view exists, each clinic list from the view model is passed to
 * setClinics and redrawn through setupMarkers. Navigation events from the view model are collected
 * at the STARTED state. Exit and Back remove the child map fragments and then complete through the
 * injected navigator. The dental clinic action removes the map, pops the root back stack and asks
 * the host activity to open the dentist tab.
 */
package se.tortetia.map.clinic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import se.tortetia.common.LatLng
import se.tortetia.common.NavigationCallback
import se.tortetia.common.onLifecycle
import se.tortetia.domain.Clinic
import se.tortetia.map.BaseClusterItem
import se.tortetia.ui.Navigator
import se.tortetia.ui.extension.findRootNavController
import se.tortetia.ui.extension.postOnMain

@AndroidEntryPoint
class ClinicsMapFragment : Hilt_ClinicsMapFragment() {

    @Inject
    internal lateinit var navigator: ClinicsMapNavigator
    /**
     * Lazy, so navArgs runs on first use, after Hilt has injected navigator; setupMarkers and
     * regionLocations read it.
     */
    private val args by lazy {
        navigator.navArgs(this)
    }

    private val viewModel: ClinicsMapViewModel by viewModels()

    override fun Clinic.latLng(): LatLng? {
        return latLng
    }

    override fun onItemSelected(item: Clinic) {
        viewModel.onClinicSelected(item.identifier)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreatedScope.launch {
            viewModel.clinics.collect { clinics ->
                setClinics(clinics)
                // If the map or the cluster manager is still null, only setClinics runs for this
                // emission.
                googleMap?.let { map ->
                    clusterManager?.let { cluster ->
                        setupMarkers(map, cluster, clinics)
                    }
                }
            }
        }

        with(viewModel.navigator) {
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.onLifecycle(Lifecycle.State.STARTED) {
                    collect { navigator ->
                        when (navigator) {
                            is Navigator.NavigateTo -> {
                                // Any action that is not a ClinicsMapNavigationAction fails this
                                // cast with ClassCastException.
                                when (navigator.action as ClinicsMapNavigationAction) {
                                    ClinicsMapNavigationAction.Exit -> exit()
                                    ClinicsMapNavigationAction.NavigateToDentalClinic -> {
                                        // The map fragments are removed before the back stack is
                                        // popped; the host activity must implement
                                        // NavigationCallback or the cast below throws.
                                        removeMap()
                                        this@ClinicsMapFragment.findRootNavController()?.popBackStack()
                                        requireActivity().apply {
                                            (this as NavigationCallback).navigateToDentistTab()
                                        }
                                    }
                                }
                            }
                            Navigator.Back -> exit()
                        }
                    }
                }
            }
        }
    }

    fun exit() {
        removeMap()
        // Completion is posted to the main thread rather than run inline.
        postOnMain {
            navigator.complete(this@ClinicsMapFragment)
        }
    }

    override fun onStart() {
        super.onStart()
        // A new update job is launched on each onStart.
        startedScope.launch {
            viewModel.keepLocationUpdated()
        }
    }

    override fun onLocationPermissionChanged() {
        viewModel.onLocationPermissionChange()
    }

    override fun lastLocation() = viewModel.lastLocation

    internal fun removeMap() {
        // Every child fragment is removed in one transaction; commit only schedules it, and with
        // no children it commits an empty transaction.
        with(childFragmentManager.beginTransaction()) {
            childFragmentManager.fragments.forEach { fragment ->
                remove(fragment)
            }
            commit()
        }
    }

    override fun setupMarkers(
        googleMap: GoogleMap,
        clusterManager: ClusterManager<BaseClusterItem<Clinic>>,
        clinics: List<Clinic>
    ) {
        // Both the cluster items and the map's drawings are cleared first, so each emission
        // replaces the markers: 3 clinics then 2 leaves 2 items.
        clusterManager.clearItems()
        googleMap.clear()
        clusterManager.addItems(clinics.map { ClinicClusterItem(it) })
        clusterManager.cluster()
        // The camera zooms only when the map was opened for a region, and it does so again on
        // every emission.
        if (args.region != null) {
            zoomInToRegion(regionLocations(clinics))
        }
    }

    /**
     * The positions the camera zooms to when the map was opened for a region: its clinics, matched
     * by region name, and those without coordinates skipped.
     */
    internal fun regionLocations(clinics: List<Clinic>) = clinics
        .filter { it.region == args.region?.name }
        .mapNotNull { it.latLng }

}
