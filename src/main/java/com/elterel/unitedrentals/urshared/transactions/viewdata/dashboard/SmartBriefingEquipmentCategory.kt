/*
 * Lists the smart-briefing equipment categories, each with the transaction statuses mapped to it.
 * fromStatus returns the first category, in declaration order, whose set holds the status, or
 * null.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus

enum class SmartBriefingEquipmentCategory(
    val statuses: Set<TransactionStatus>
) {
    PAST_DUE(setOf(TransactionStatus.OVERDUE)),
    DUE_SOON(setOf(TransactionStatus.PENDING_DUE)),
    PICKUP_IN_PROGRESS(setOf(TransactionStatus.SCHEDULED_FOR_PICKUP)),
    /**
     * These two sets are empty, so fromStatus never returns these categories.
     */
    BRANCH_PICKUP_RESERVATION(emptySet()),
    VERIFY_RESERVATION(emptySet());

    companion object {
        fun fromStatus(status: TransactionStatus): SmartBriefingEquipmentCategory? {
            return entries.firstOrNull { category -> category.statuses.contains(status) }
        }
    }
}
