/*
 * Tallies the dashboard status counts for a list of transactions in a single pass. For each count,
 * every transaction adds its tally for a fixed list of statuses. It also adds the size of its
 * service request list, and the six totals are returned in an AccountStatusCounts.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.getTallyQuantity
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.AccountStatusCounts

open class AccountStatusCountsMapper {
    /**
     * All totals start at zero, so an empty list yields all-zero counts.
     */
    fun fromRentableListItems(listItems: List<Transaction>): AccountStatusCounts {
        var overdueCount = 0
        var requestsCount = 0
        var onRentCount = 0
        var reserveForPickupCount = 0
        var reserveCount = 0
        var pendingDueCount = 0

        listItems.forEach { listItem ->
            onRentCount += listItem.getTallyQuantity(statusesForOnRent)
            overdueCount += listItem.getTallyQuantity(statusOverdue)
            // A null service request list adds zero.
            requestsCount += listItem.serviceRequests?.size ?: 0
            reserveCount += listItem.getTallyQuantity(statusesForReservation)

            reserveForPickupCount += listItem.getTallyQuantity(statusForPickup)
            pendingDueCount += listItem.getTallyQuantity(statusPendingDue)
        }

        return AccountStatusCounts(
            due = overdueCount,
            serviceRequested = requestsCount,
            onRent = onRentCount,
            pickupRequested = reserveForPickupCount,
            reservation = reserveCount,
            pendingDue = pendingDueCount,
        )
    }

    companion object {
        /**
         * PENDING_DUE and OVERDUE appear here as well as in their own lists. A transaction in
         * either status therefore feeds onRent and also feeds pendingDue or due.
         */
        private val statusesForOnRent = listOf(
            TransactionStatus.ON_RENT,
            TransactionStatus.PENDING_DUE,
            TransactionStatus.OVERDUE
        )
        private val statusesForReservation = listOf(
            TransactionStatus.RESERVED_FOR_DELIVERY,
            TransactionStatus.RESERVED_FOR_BRANCH_PICKUP
        )
        private val statusForPickup =
            listOf(TransactionStatus.SCHEDULED_FOR_PICKUP)
        private val statusOverdue = listOf(TransactionStatus.OVERDUE)
        private val statusPendingDue = listOf(TransactionStatus.PENDING_DUE)
    }
}
