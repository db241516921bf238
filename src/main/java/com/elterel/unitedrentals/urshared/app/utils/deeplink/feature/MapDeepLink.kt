/*
 * Builds the navigate deep link from a location's coordinates plus an optional address flattened
 * into one line. MAP is a fixed URI with no builder.
 */
package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import io.ktor.http.URLBuilder

object MapDeepLink {
    const val MAP = "unitedrentals://map"
    const val NAVIGATE = "unitedrentals://navigate"

    /**
     * Throws if either coordinate is null. The address parameter is left out when the flattened
     * text is blank, as happens when address is null.
     */
    fun navigate(location: Location, address: Address? = null): String {
        require(location.latitude != null) { "Navigation latitude is required" }
        require(location.longitude != null) { "Navigation longitude is required" }

        val addressQuery = address?.toNavigationAddress().orEmpty()

        return URLBuilder(NAVIGATE).also { urlBuilder ->
            urlBuilder.parameters.append("lat", location.latitude.toString())
            urlBuilder.parameters.append("lon", location.longitude.toString())
            if (addressQuery.isNotBlank()) {
                urlBuilder.parameters.append("address", addressQuery)
            }
        }.buildString()
    }

    private fun Address.toNavigationAddress(): String {
        val streetAddress = listOfNotNull(address1, address2)
            .filter { it.isNotBlank() }
            .joinToString(" ")

        val locality = listOf(city, state)
            .filter { it.isNotBlank() }
            .joinToString(", ")

        // Blank parts are skipped, e.g. address1 A, blank address2, city C and state S give "A C,
        // S"; trim drops the joining space when one half is empty.
        return "$streetAddress $locality".trim()
    }
}
