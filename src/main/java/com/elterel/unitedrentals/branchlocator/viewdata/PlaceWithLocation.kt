/*
 * Holds a place's coordinates plus long and short names, each nullable.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

import com.google.android.gms.maps.model.LatLng

data class PlaceWithLocation(
    val location: LatLng?,
    val name: String?,
    val shortname: String?
)
