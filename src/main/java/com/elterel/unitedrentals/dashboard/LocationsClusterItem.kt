/*
 * Wraps a map position, with optional title and snippet that default to empty, so the Maps
 * clustering library can group it.
 */
package com.elterel.unitedrentals.dashboard

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * LocationsClusterItem Clustering item for map locations
 */

data class LocationsClusterItem(
    val itemPosition: LatLng,
    val itemTitle: String = "",
    val itemSnippet: String = ""
) : ClusterItem {

    override fun getPosition(): LatLng = itemPosition

    override fun getTitle(): String = itemTitle

    override fun getSnippet(): String = itemSnippet

    /**
     * Every item reports the same z-index of zero.
     */
    override fun getZIndex(): Float? = 0f
}
