/*
 * Formats an Address as text: "City, State" only when both are non-empty, else an empty string;
 * and city, state, country joined with blanks skipped, for geocoding.
 */
package com.elterel.unitedrentals.requestservice.models.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.Address

internal fun Address?.formatCityState(): String {
    return if (this == null || this.city.isEmpty() || this.state.isEmpty()) {
        ""
    } else {
        "${this.city}, ${this.state}"
    }
}

internal fun Address.toGeocodingAddress() =
    listOf(city, state, country).filter { it.isNotBlank() }.joinToString(", ")
