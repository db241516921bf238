package com.elterel.unitedrentals.data.auth

import com.squareup.moshi.Json

/**
 * Error response body holding an error code and its description.
 */
data class UrepDetailClass(@Json(name = "error") val error:String,
                      @Json(name = "error_description") val description:String)
