/*
 * Pairs the found contract sections with an optional match hint, null unless given.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingEquipmentSearchResult(
    val contractSections: List<SmartBriefingContractSection>,
    val searchMatchHint: SmartBriefingEquipmentSearchMatchHint? = null,
)
