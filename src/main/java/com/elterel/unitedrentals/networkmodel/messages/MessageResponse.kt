/*
 * Pairs a message id with attributes read from the JSON "attributes" key.
 */
package com.elterel.unitedrentals.networkmodel.messages

import com.squareup.moshi.Json

data class MessageResponse(
    val id: String,
    @Json(name = "attributes") val attribute: Attributes
)
