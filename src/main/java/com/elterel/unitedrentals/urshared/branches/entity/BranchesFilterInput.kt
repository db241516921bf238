package com.elterel.unitedrentals.urshared.branches.entity

import com.elterel.unitedrentals.urshared.app.utils.subdivision.USRegionPreset
import com.elterel.unitedrentals.urshared.app.utils.subdivision.UnitedStatesState

/**
 * Input contract for branch filtering.
 *
 * @property lat Latitude for location-based filtering.
 * @property lon Longitude for location-based filtering.
 * @property radius Radius used with [lat]/[lon].
 * @property region Preset region selector.
 * @property states Explicitly selected states.
 * @property equipment Equipment used for filtering.
 */
data class BranchesFilterInput(
    val lat: Double? = null,
    val lon: Double? = null,
    val radius: Double? = null,
    val region: USRegionPreset? = null,
    val states: List<UnitedStatesState> = emptyList(),
    val equipment: List<String> = emptyList()
) {

    /**
     * Consolidated state set from region preset and explicit states.
     */
    fun resolvedStates(): List<UnitedStatesState> = (region?.states.orEmpty() + states).distinct()
}
