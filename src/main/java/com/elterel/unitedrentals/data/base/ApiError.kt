/*
 * Moshi model of an error body's "errors" list; BaseRepository reads only its first item.
 */
package com.elterel.unitedrentals.data.base

import com.squareup.moshi.Json

data class ApiError(
    @Json(name = "errors") val errors: List<ErrorsItem>
)
