package com.elterel.unitedrentals.entities.orders

/**
 * A point on the map; 0.0, 0.0 stands for an unknown location.
 */
data class LocationCoordinates(
    val latitude: Double,
    val longitude: Double
) {
    fun isEmpty(): Boolean = latitude == 0.0 && longitude == 0.0
}
