/*
 * Wraps one parsed distance and exposes its text and numeric value directly.
 */
package com.elterel.unitedrentals.networkmodel.branches

import com.squareup.moshi.Json

data class ElementsItem(

	@Json(name = "distance")
	val distance: Distance
) {
    /**
     * Read from distance.text on every access and is not a JSON field itself.
     */
    val distanceInMiles: String
        get() = distance.text

    val distanceValue: Long
        get() = distance.value
}
