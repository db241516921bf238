/*
 * Builds map search URLs from a coordinate pair or a free-text address.
 */
package com.elterel.unitedrentals.urshared.app.utils

import io.ktor.http.encodeURLParameter

object MapsLinkBuilder {
    fun fromCoordinates(latitude: String, longitude: String): String {
        return "https://www.google.com/maps/search/?api=1&query=$latitude,$longitude"
    }

    fun fromAddress(address: String): String {
        // Encodes the address, then turns encoded spaces into plus signs and encoded commas back
        // into commas: "1 Main St, X" becomes "1+Main+St,+X".
        val encoded = address.encodeURLParameter()
            .replace("%20", "+")
            .replace("%2C", ",")

        return "https://www.google.com/maps/search/?api=1&query=$encoded"
    }
}
