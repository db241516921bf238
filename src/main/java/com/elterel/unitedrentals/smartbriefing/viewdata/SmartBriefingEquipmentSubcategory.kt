/*
 * Maps transaction statuses onto equipment subcategories; the last two have empty status sets, so
 * fromStatus never returns them.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus

enum class SmartBriefingEquipmentSubcategory(val statuses: Set<TransactionStatus>) {
    PAST_DUE(setOf(TransactionStatus.OVERDUE)),
    DUE_SOON(setOf(TransactionStatus.PENDING_DUE)),
    PICKUP_IN_PROGRESS(setOf(TransactionStatus.SCHEDULED_FOR_PICKUP)),
    BRANCH_PICKUP_RESERVATION(emptySet()),
    UPCOMING(emptySet());

    companion object {
        /**
         * Returns the first subcategory in declaration order whose set holds the status, or null
         * if none does.
         */
        fun fromStatus(status: TransactionStatus): SmartBriefingEquipmentSubcategory? {
            return entries.firstOrNull { status in it.statuses }
        }
    }
}
