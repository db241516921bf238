/*
 * Screen state for the equipment list whose defaults describe an empty, contract-grouped list with
 * no filter or selection.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

data class SmartBriefingEquipmentsUiState(
    val groupingMode: SmartBriefingGroupingMode = SmartBriefingGroupingMode.CONTRACT,
    val selectedSubcategoryFilter: SmartBriefingEquipmentSubcategory? = null,
    val groups: List<SmartBriefingEquipmentGroup> = emptyList(),
    val subcategoryCounts: Map<SmartBriefingEquipmentSubcategory, Int> = emptyMap(),
    val selectedEquipmentIds: List<String> = emptyList(),
) {
    /**
     * These body properties are left out of equals and copy's parameters, but each copy recomputes
     * them from its groups.
     */
    val groupCount = groups.size
    /**
     * With groups holding 3 and 2 items, this is 5 while groupCount is 2.
     */
    val equipmentCount = groups.sumOf { it.items.size }
}
