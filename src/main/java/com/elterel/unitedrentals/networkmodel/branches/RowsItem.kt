/*
 * One reply row, whose elements key Moshi maps to a list.
 */
package com.elterel.unitedrentals.networkmodel.branches

import com.squareup.moshi.Json

data class RowsItem(

	@Json(name = "elements")
	val elements: List<ElementsItem>
)
