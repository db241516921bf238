package com.elterel.unitedrentals.urshared.ui.filter

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType

/**
 * Enumerates the possible sources for filtering, determining which filter types are applicable.
 */
enum class FilterSource {
    /**
     * Filters applicable from the dashboard.
     */
    DASHBOARD,

    /**
     * Filters applicable from the equipment list screen.
     */
    EQUIPMENT_LIST;

    /**
     * Built once per constant on first use; setOf keeps insertion order, so the order listed here
     * is the order availableFilterTypes returns.
     */
    private val applicableFilterTypes: Set<FilterType> by lazy {
        when (this) {
            DASHBOARD -> setOf(
                FilterType.JOBSITE,
                FilterType.ORDERED_BY,
                FilterType.PURCHASE_ORDER
            )
            EQUIPMENT_LIST -> setOf(
                FilterType.STATUS,
                FilterType.JOBSITE,
                FilterType.ORDERED_BY,
                FilterType.SERVICE_REQUEST,
                FilterType.PURCHASE_ORDER,
                FilterType.EQUIPMENT_NAME,
                FilterType.CONTRACT_ID
            )
        }
    }

    /**
     * Returns a list of filter types applicable to this source.
     */
    fun availableFilterTypes(): List<FilterType> {
        // Returns a new list each call, so callers cannot change the shared set.
        return applicableFilterTypes.toList()
    }

    /**
     * Checks if a given filter type is applicable for this source.
     */
    fun isFilterTypeApplicable(filterType: FilterType): Boolean {
        return applicableFilterTypes.contains(filterType)
    }
}
