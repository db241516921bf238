/*
 * Maps a fetched place to its location and to the full and short names of its first address
 * component.
 */
@file:JvmName("PlaceWithLocationKt")

package com.elterel.unitedrentals.branchlocator.viewdata

import com.google.android.libraries.places.api.net.FetchPlaceResponse

fun FetchPlaceResponse.mapToPlaceWithLocation(): PlaceWithLocation {
    // Missing or empty components yield null names.
    val addressComponent = this.place.addressComponents?.asList()?.firstOrNull()

    return PlaceWithLocation(
        this.place.location,
        addressComponent?.name,
        addressComponent?.shortName
    )
}
