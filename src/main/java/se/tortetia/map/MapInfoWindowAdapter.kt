/*
 * Gives map markers a custom info window: a newly inflated layout that shows the marker's title
 * and replaces the default window frame.
 */
package se.tortetia.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class MapInfoWindowAdapter(context: Context) : GoogleMap.InfoWindowAdapter {

    private val layoutInflater = LayoutInflater.from(context)

    override fun getInfoWindow(marker: Marker): View =
        layoutInflater.inflate(R.layout.item_map_info_window, null).apply {
            findViewById<TextView>(R.id.clinic_name).text = marker.title
        }

    /**
     * The map asks for contents only when getInfoWindow returns null, which it never does here.
     */
    override fun getInfoContents(marker: Marker): View? = null

}
