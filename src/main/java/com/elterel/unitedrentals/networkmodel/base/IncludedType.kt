/*
 * Open base for typed items, reading the JSON "type" key into typeIncluded.
 */
package com.elterel.unitedrentals.networkmodel.base

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
open class IncludedType(
    @Keep @Json(name = "type") val typeIncluded: TypeIncluded
)
