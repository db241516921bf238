/*
 * Builds the smart briefing equipment sheet data by passing the whole transaction list,
 * unfiltered, to the builder's smartBriefingEquipmentGroupsFactory.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSheetData

internal fun DashboardDataBuilder.smartBriefingEquipmentSheetData(
    transactions: List<Transaction>
): SmartBriefingEquipmentSheetData =
    smartBriefingEquipmentGroupsFactory.build(transactions)
