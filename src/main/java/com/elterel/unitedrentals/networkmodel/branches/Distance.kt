/*
 * Moshi maps the JSON keys text and value onto these fields.
 */
package com.elterel.unitedrentals.networkmodel.branches

import com.squareup.moshi.Json

data class Distance (

    @Json(name = "text")
    val text: String = "",

    @Json(name = "value")
    val value: Long = 0
)
