/*
 * Serializable shared view data describing one map location by its coordinates, kind and optional
 * title, with a check on the coordinates.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.LocationKind
import kotlinx.serialization.Serializable

@Serializable
data class MapViewDataLocationInfo(
    override val id: String,
    override val weight: Float? = null,
    val latitude: Double,
    val longitude: Double,
    val kind: LocationKind,
    val title: String?, //refactor: why is this nullable?
) : SharedViewData() {
    /**
     * Returns false if either coordinate is exactly 0.0, so (0.0, 12.5) is rejected, as is any
     * point on the equator or the prime meridian.
     */
    fun isValidAndNotZero() = latitude != 0.0 && longitude != 0.0
}
