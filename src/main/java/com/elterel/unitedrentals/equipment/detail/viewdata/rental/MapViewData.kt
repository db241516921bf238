/*
 * Holds a coordinate pair and a title for one map marker.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.rental

data class MapViewData(
    val latitude: Double,
    val longitude: Double,
    val mapMarkerTitle: String
)
