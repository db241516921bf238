/*
 * Where an error arose; pointer and method are empty when absent.
 */
package com.elterel.unitedrentals.data.base

import com.squareup.moshi.Json

data class Source(
    @Json(name = "pointer") val pointer: String = "",
    @Json(name = "method") val method: String = "",
)
