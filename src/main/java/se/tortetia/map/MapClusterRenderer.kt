/*
 * Draws the clustering library's markers for BaseClusterItem values. A lone item gets a shared pin
 * and its title, and a group gets a count badge drawn from an inflated layout. The library calls
 * the "before rendered" hooks when it creates a marker and the "updated" hooks when it reuses one,
 * so both paths set the same icon. Each item marker keeps the item's value in its tag, so the
 * domain object can be read back from a Marker.
 */
package se.tortetia.map

import android.content.Context
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import se.tortetia.maps.extension.createBitmapDescriptor

/**
 * Decides how single items (pins) and clusters look on the map.
 */
internal class MapClusterRenderer<T>(
    private val context: Context,
    googleMap: GoogleMap,
    clusterManager: ClusterManager<BaseClusterItem<T>>
) : DefaultClusterRenderer<BaseClusterItem<T>>(
    context,
    googleMap,
    clusterManager
) {
    /**
     * Built once and shared by every item marker, instead of being created on each render.
     */
    private val pinIcon = context.createBitmapDescriptor(R.drawable.pin)

    // Icon generator when multiple items are clustered
    private val clusterIconGenerator = IconGenerator(context).apply {
        // A transparent color and a null background leave only the inflated layout visible, with
        // no default bubble from IconGenerator behind it.
        setColor(ContextCompat.getColor(context, android.R.color.transparent))
        setBackground(null)
        val clusterView = LayoutInflater.from(context).inflate(R.layout.item_cluster, null)
        setContentView(clusterView)
    }

    /**
     * The exact size is the bucket, so each count is its own bucket and not a range such as 10, 20
     * or 50.
     */
    override fun getBucket(cluster: Cluster<BaseClusterItem<T>>) = cluster.size

    /**
     * Plain number with no "+" suffix, to match the exact-size buckets.
     */
    override fun getClusterText(bucket: Int) = "$bucket"

    /**
     * Renders cluster
     */
    override fun onBeforeClusterRendered(cluster: Cluster<BaseClusterItem<T>>, markerOptions: MarkerOptions) {
        // Capped so the badge never shows more than two digits: a cluster of 150 items reads "99".
        val bucket = cluster.size.coerceAtMost(99).toString()
        val icon = clusterIconGenerator.makeIcon(bucket)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))
    }

    // When updating cluster (new marker is added)
    override fun onClusterUpdated(cluster: Cluster<BaseClusterItem<T>>, marker: Marker) {
        // Same cap and generator as on first render, so a reused marker looks the same as a newly
        // created one.
        val bucket = cluster.size.coerceAtMost(99).toString()
        val icon = clusterIconGenerator.makeIcon(bucket)
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
    }

    // When a cluster item is rendered (pin)
    override fun onBeforeClusterItemRendered(item: BaseClusterItem<T>, markerOptions: MarkerOptions) {
        // The title is what MapInfoWindowAdapter reads for the info window. MarkerOptions has no
        // tag, so the value is attached later in onClusterItemRendered.
        markerOptions
            .title(item.title)
            .icon(pinIcon)
    }

    /**
     * A reused marker may have shown another item before, so the title, tag and icon are all
     * reset.
     */
    override fun onClusterItemUpdated(item: BaseClusterItem<T>, marker: Marker) {
        with(item) {
            marker.title = title
            marker.tag = value
            marker.setIcon(pinIcon)
        }
    }

    override fun onClusterItemRendered(clusterItem: BaseClusterItem<T>, marker: Marker) {
        // The tag is set after super returns, once the Marker exists.
        super.onClusterItemRendered(clusterItem, marker)
        marker.tag = clusterItem.value
    }
}
