package com.elterel.unitedrentals.urshared.ui.equipment.list

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

/**
 * Result container for equipment list composition.
 */
data class EquipmentListResult(
    val viewData: SharedViewData,
    val transactions: List<Transaction>
)
