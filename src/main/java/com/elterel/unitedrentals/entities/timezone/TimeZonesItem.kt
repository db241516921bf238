/*
 * Time-zone entry read from JSON, with Moshi mapping the snake_case keys: country code,
 * coordinates, comments and zone name.
 */
package com.elterel.unitedrentals.entities.timezone

import com.squareup.moshi.Json

data class TimeZonesItem(
    @Json(name = "country_code") val countryCode: String,
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "comments") val comments: String,
    @Json(name = "zone") val zone: String
)
