/*
 * Moshi result holding a nullable string read from the JSON "token" field.
 */
package com.elterel.unitedrentals.networkmodel.ors

import com.squareup.moshi.Json

data class ORSDtoResult(
        @Json(name = "token")
    val token: String?
)
