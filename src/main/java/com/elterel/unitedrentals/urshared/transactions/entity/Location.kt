package com.elterel.unitedrentals.urshared.transactions.entity

/**
 * A point on the map. Either coordinate may be unknown; 0.0/0.0 is what the mappers store for a
 * missing jobsite position.
 */
data class Location(val latitude: Double?, val longitude: Double?) {
    fun hasValidCoordinates(): Boolean =
        latitude != null && longitude != null && !(latitude == 0.0 && longitude == 0.0)
}
