/*
 * Carries the equipment and transaction context shown in the quick actions header, together with a
 * reservation verification result that may be null when none is present.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata

import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentHeaderViewData

data class QuickActionsHeaderInfo(
    val equipmentId: String,
    val transactionType: TransactionType,
    val equipmentHeader: EquipmentHeaderViewData,
    val reservationVerificationStatus: ReservationVerificationResult?
)
