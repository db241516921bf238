/*
 * Holds what the sheet shows: sections, selected categories, per-category counts and an optional
 * hint, plus two totals derived from the sections.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingEquipmentSheetContentState(
    val contractSections: List<SmartBriefingContractSection>,
    val selectedCategories: Set<SmartBriefingEquipmentCategory>,
    val categoryCounts: Map<SmartBriefingEquipmentCategory, Int>,
    val searchMatchHint: SmartBriefingEquipmentSearchMatchHint? = null,
) {
    val contractSectionCount: Int = contractSections.size
    /**
     * Sums item counts across every section, so sections with 2 and 3 items give 5; as body
     * properties, neither total takes part in equals or toString.
     */
    val equipmentCount: Int = contractSections.sumOf { contractSection ->
        contractSection.items.size
    }
}
