/*
 * Moshi request body carrying one nullable string under the JSON key "data".
 */
package com.elterel.unitedrentals.networkmodel.ors

import com.squareup.moshi.Json

data class ORSDtoRequest(
    @Json(name = "data")
    val data: String?
)
