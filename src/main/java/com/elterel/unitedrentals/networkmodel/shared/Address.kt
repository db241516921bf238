/*
 * Postal address model for Moshi. Each field maps to the JSON key of the same name and defaults to
 * null, and only countryCode is mutable.
 */
package com.elterel.unitedrentals.networkmodel.shared

import com.squareup.moshi.Json

data class Address(
    @Json(name = "address1")
    val address1: String? = null,
    @Json(name = "address2")
    val address2: String? = null,
    @Json(name = "city")
    val city: String? = null,
    @Json(name = "zip")
    val zip: String? = null,
    @Json(name = "state")
    val state: String? = null,
    @Json(name = "countryCode")
    var countryCode: String? = null
)
