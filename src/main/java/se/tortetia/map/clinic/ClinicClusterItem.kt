/*
 * Wraps a Clinic as a map cluster item, with the clinic as the marker value and its name as the
 * title.
 */
package se.tortetia.map.clinic

import com.google.android.gms.maps.model.LatLng

import se.tortetia.domain.Clinic
import se.tortetia.map.BaseClusterItem
import se.tortetia.map.toMapsLatLng

/**
 * Cluster item showing a clinic on the map.
 */
class ClinicClusterItem(private val clinic: Clinic) : BaseClusterItem<Clinic> {

    override val value: Clinic = clinic

    /**
     * Throws NullPointerException when latLng is null, so only clinics with coordinates may be
     * wrapped.
     */
    override fun getPosition(): LatLng = clinic.latLng!!.toMapsLatLng()

    override fun getTitle(): String = clinic.name

    override fun getSnippet(): String? = null

}
