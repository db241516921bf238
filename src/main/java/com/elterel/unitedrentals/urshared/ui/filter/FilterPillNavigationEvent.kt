/*
 * Models navigation events from filter pills as a sealed hierarchy, so `when` over events can be
 * exhaustive.
 */
package com.elterel.unitedrentals.urshared.ui.filter

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType

sealed class FilterPillNavigationEvent {
    /**
     * Carries the FilterType whose selector should open.
     */
    data class OpenFilterSelector(val filterType: FilterType) : FilterPillNavigationEvent()
}
