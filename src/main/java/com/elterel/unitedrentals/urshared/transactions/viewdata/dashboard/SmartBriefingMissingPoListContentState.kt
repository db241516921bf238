/*
 * Derives what the Missing PO list shows from the groups, per-category counts and selected
 * filters; an empty filter set shows every category.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingMissingPoListContentState(
    val groups: SmartBriefingMissingPoGroups,
    val categoryCounts: Map<SmartBriefingMissingPoCategory, Int>,
    val selectedFilters: Set<SmartBriefingMissingPoCategory>,
) {
    /**
     * True when no visible category has a positive count; a category missing from the counts map
     * reads as zero.
     */
    val isEmpty: Boolean
        get() = visibleCategories().none { count(it) > 0 }

    fun count(category: SmartBriefingMissingPoCategory): Int {
        return categoryCounts[category] ?: 0
    }

    fun visibleCategories(): List<SmartBriefingMissingPoCategory> {
        return SmartBriefingMissingPoCategory.entries.filter { category ->
            selectedFilters.isEmpty() || category in selectedFilters
        }
    }

    /**
     * Returns categories that have items, selected ones first; the stable sort keeps enum order
     * within each half.
     */
    fun orderedPillCategories(): List<SmartBriefingMissingPoCategory> {
        return SmartBriefingMissingPoCategory.entries
            .filter { count(it) > 0 }
            .sortedByDescending { it in selectedFilters }
    }
}
