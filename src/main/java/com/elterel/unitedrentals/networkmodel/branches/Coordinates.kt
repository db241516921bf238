/*
 * Latitude and longitude kept as strings, both defaulting to empty.
 */
package com.elterel.unitedrentals.networkmodel.branches

data class Coordinates(val latitude: String = "",
                       val longitude: String = "")
