package com.elterel.unitedrentals.entities.branches

/**
 * A map point, in degrees, that the rental map opens on.
 */
data class Location(val latitude: Double, val longitude: Double)
