/*
 * One error entry. source has no default, so a body without it fails to parse, while other absent
 * fields become empty strings.
 */
package com.elterel.unitedrentals.data.base

import com.squareup.moshi.Json

data class ErrorsItem(
    @Json(name = "source") val source: Source,
    @Json(name = "detail") val detail: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "status") val status: String = "",
    @Json(name = "code") val code: String? = ""
)
