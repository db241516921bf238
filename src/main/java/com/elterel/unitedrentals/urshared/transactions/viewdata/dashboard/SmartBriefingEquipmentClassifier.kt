/*
 * Classifies a Transaction into smart-briefing categories. The filter version returns a set, and
 * the attention version picks a single category. Both map OVERDUE, PENDING_DUE and
 * RESERVED_FOR_BRANCH_PICKUP by transactionStatus and add VERIFY_RESERVATION when
 * isVerifyAvailable holds.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus

/**
 * Holds at most two categories. For example, RESERVED_FOR_BRANCH_PICKUP with AVAILABLE
 * verification gives both BRANCH_PICKUP_RESERVATION and VERIFY_RESERVATION.
 */
fun Transaction.smartBriefingFilterCategories(): Set<SmartBriefingEquipmentCategory> = buildSet {
    when (transactionStatus) {
        TransactionStatus.OVERDUE -> add(SmartBriefingEquipmentCategory.PAST_DUE)
        TransactionStatus.PENDING_DUE -> add(SmartBriefingEquipmentCategory.DUE_SOON)
        TransactionStatus.RESERVED_FOR_BRANCH_PICKUP -> add(SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION)
        else -> Unit
    }

    if (isVerifyAvailable()) {
        add(SmartBriefingEquipmentCategory.VERIFY_RESERVATION)
    }
}

/**
 * VERIFY_RESERVATION outranks the status-based category, so the branch-pickup example above yields
 * VERIFY_RESERVATION.
 */
fun Transaction.smartBriefingAttentionCategory(): SmartBriefingEquipmentCategory? {
    if (SmartBriefingEquipmentCategory.VERIFY_RESERVATION in smartBriefingFilterCategories()) {
        return SmartBriefingEquipmentCategory.VERIFY_RESERVATION
    }

    return when (transactionStatus) {
        TransactionStatus.OVERDUE -> SmartBriefingEquipmentCategory.PAST_DUE
        TransactionStatus.PENDING_DUE -> SmartBriefingEquipmentCategory.DUE_SOON
        TransactionStatus.RESERVED_FOR_BRANCH_PICKUP -> SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION
        else -> null
    }
}

/**
 * Requires both a reservation status and an AVAILABLE verification result.
 */
private fun Transaction.isVerifyAvailable(): Boolean {
    return transactionStatus in reservationStatuses &&
        reservationVerificationStatus == ReservationVerificationResult.AVAILABLE
}

private val reservationStatuses = setOf(
    TransactionStatus.RESERVED_FOR_DELIVERY,
    TransactionStatus.RESERVED_FOR_BRANCH_PICKUP
)
