/*
 * Opens the map selector from the specialist region list and checks its logic through the fragment
 * and ClinicsMapViewModel instead of the drawn map. It covers which clinics become markers, the
 * bounds and nearest-clinic helpers, choosing a clinic, and the location button's permission and
 * error paths.
 */
package se.tortetia.map

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tortetia.common.LatLng
import se.tortetia.map.clinic.ClinicsMapFragment
import se.tortetia.map.clinic.ClinicsMapViewModel
import se.tortetia.ptj24.R
import se.tortetia.ptj24.RunningApp
import se.tortetia.ptj24.clinics

/** Job 6: choosing a clinic on the map; Google Maps can't draw here, so its logic is seen from the fragment. */
@RunWith(RobolectricTestRunner::class)
class ClinicsMapTest {
    private val app = RunningApp(stored = clinics)

    /**
     * Reaches the map from the Jönköping region of the specialist tab; that region sets the camera
     * bounds checked below.
     */
    private fun openMap(): ClinicsMapFragment {
        app.select(R.id.specialist_item)
        app.tap("Välj mottagning")
        app.tap("Jönköping")
        app.tap("Välj på karta")
        return app.fragment<ClinicsMapFragment>()!!
    }

    @Test
    fun theMapHoldsTheTypesClinicsWithAPositionAndTheTappedOneBecomesMyClinic() {
        val map = openMap()
        assertEquals("Välj på karta", map.requireView().findViewById<MaterialToolbar>(se.tortetia.map.R.id.toolbar).title)
        assertTrue(app.texts().contains("Hitta min plats"))

        // The cluster items: the specialist clinics that have a position.
        val clinics = ViewModelProvider(map)[ClinicsMapViewModel::class.java].clinics.value
        // Only specialist clinics with a position are listed, in this order, so first() below is
        // spec-hud.
        assertEquals(listOf("spec-hud", "spec-ogon"), clinics.map { it.identifier.identifier })
        // Opened from Jönköping, the camera frames its clinic alone.
        val bounds = map.boundsOf(map.regionLocations(clinics))!!
        // The region's bounds take in spec-ogon at 57.77, 14.17 and leave out the point at 57.19,
        // 14.05.
        assertTrue(bounds.contains(com.google.android.gms.maps.model.LatLng(57.77, 14.17)))
        assertFalse(bounds.contains(com.google.android.gms.maps.model.LatLng(57.19, 14.05)))
        // From 57.0, 14.0 the clinic at latitude 57.19 lies 0.19 degrees away, against 0.77 for
        // the one at 57.77, so it is the nearest.
        assertEquals(57.19, map.nearestTo(LatLng(57.0, 14.0))!!.lat, 0.0)

        // A tap on the info window of Klinik spec-hud.
        map.onItemSelected(clinics.first())
        app.settle()
        // Selecting a clinic returns to the home, which now shows that clinic.
        assertEquals(R.id.dest_clinics_home, app.activity.navController.currentDestination?.id)
        assertEquals("Klinik spec-hud", app.texts().first())
    }

    @Test
    fun findMyLocationAsksForThePermissionAndExplainsAMissingLocation() {
        val map = openMap()
        val find = map.requireView().findViewById<View>(se.tortetia.map.R.id.find_location)
        find.performClick()
        // Without the permission, the first tap only requests fine location.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(app.activity).lastRequestedPermission.requestedPermissions.first())

        shadowOf(app.activity.application).grantPermissions(ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.activity.getSystemService(LocationManager::class.java))
        // With the permission granted but location turned off, the tap opens a dialog about the
        // setting.
        locationManager.setLocationEnabled(false)
        find.performClick()
        app.settle()
        assertEquals("Platstjänster avstängda", app.texts().first())
        app.tap("Avbryt")

        // Location is on but no position is known yet (no Play services here).
        locationManager.setLocationEnabled(true)
        find.performClick()
        app.settle()
        assertTrue(app.texts().contains("Din plats kunde inte hittas."))
    }
}
