/*
 * Plain value pair of contract and equipment counts.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingEquipmentSummary(
    val contractCount: Int,
    val equipmentCount: Int,
)
