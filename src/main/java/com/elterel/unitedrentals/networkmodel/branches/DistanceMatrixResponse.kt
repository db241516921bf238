/*
 * Moshi maps a distance-matrix JSON reply into this class by the key named in each @Json
 * annotation, with one row per origin.
 */
package com.elterel.unitedrentals.networkmodel.branches

import com.squareup.moshi.Json

data class DistanceMatrixResponse(

	@Json(name = "destination_addresses")
	val destinationAddresses: List<String>,

	@Json(name = "rows")
	val rows: List<RowsItem>,

	@Json(name = "status")
	val status: String = "",

	@Json(name = "origin_addresses")
	val originAddresses: List<String>
)
