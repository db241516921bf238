/*
 * Wraps the sheet's contract sections, an empty list when none are passed.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingEquipmentSheetData(
    val contractSections: List<SmartBriefingContractSection> = emptyList(),
)
