/*
 * Holds one map pin's location, optional title and optional image URL.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.transactions.viewdata.MapViewDataLocationInfo
import kotlinx.serialization.Serializable

/**
 * kotlinx serialization needs MapViewDataLocationInfo to be serializable as well.
 */
@Serializable
data class MapPinViewData(
  val coordinate: MapViewDataLocationInfo,
  val title: String?,
  val imageUrl: String? = null,
)
