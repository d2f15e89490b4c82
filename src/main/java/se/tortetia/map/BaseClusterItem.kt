/*
 * Map cluster item that also exposes the underlying value it marks.
 */
package se.tortetia.map

import com.google.maps.android.clustering.ClusterItem

interface BaseClusterItem<T> : ClusterItem {

    val value: T

}
