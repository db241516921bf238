package com.elterel.unitedrentals.urshared.ui.invoices

/**
 * 已应用筛选下的单个可移除筛选项。
 * Applied filter chip for a single applied filter value.
 */
data class AppliedFilterChipData(
    val id: String,
    val text: String,
    val openUrl: String,
    val removeUrl: String
)
