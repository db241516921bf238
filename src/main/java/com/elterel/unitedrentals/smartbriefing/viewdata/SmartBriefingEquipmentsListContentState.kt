/*
 * Immutable snapshot of the equipment groups, the active grouping and the subcategory filter, with
 * totals computed from groups when built.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

data class SmartBriefingEquipmentsListContentState(
    val groupingMode: SmartBriefingGroupingMode,
    val selectedSubcategoryFilter: SmartBriefingEquipmentSubcategory?,
    val groups: List<SmartBriefingEquipmentGroup>,
    val subcategoryCounts: Map<SmartBriefingEquipmentSubcategory, Int>,
) {
    val groupCount = groups.size
    /**
     * Adds up item counts across all groups, so an empty groups list gives zero.
     */
    val equipmentCount = groups.sumOf { it.items.size }
}
