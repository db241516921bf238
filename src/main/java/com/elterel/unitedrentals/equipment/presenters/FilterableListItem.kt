/*
 * Base list item that counts how many units of one piece of equipment match a set of selected
 * status filters. It combines current statuses, old statuses and per-status quantities in
 * getQuantityForStatus. Equality and hashing use itemId alone. Every lateinit field read by a
 * method must be set before that method is called, or the read throws.
 */
package com.elterel.unitedrentals.equipment.presenters

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity

/**
 * Statuses that count as an active rental when deciding whether pending pickups are taken back out
 * of the total.
 */
private val statusesForOnRent = setOf("arriving_today", "on_rent", "pending_due")
/**
 * Filtering an unified list item should take into account all statuses, old status and quantity
 * assigned to each status
 */
@SuppressWarnings("TooManyFunctions")
abstract class FilterableListItem : ListItem {
    lateinit var status: List<String>
    lateinit var oldStatus: List<String>
    var quantityPickedUp: Int = 0
    var quantityOnRent: Int = 0
    var quantityPendingPickup: Int = 0
    lateinit var itemId: String
    lateinit var id: String
    lateinit var transactionId: String
    lateinit var jobsiteId: String
    lateinit var orderedBy: String
    lateinit var name: String
    lateinit var purchaseNumber: String
    var isReservation: Boolean = false
    lateinit var serviceRequestedList: List<SimpleRequestServiceEntity>

    @Suppress("LongMethod", "ComplexMethod")
    open fun getQuantityForStatus(selectedStatuses: List<String>?): Int {
        // A null or empty selection counts as selecting all seven statuses.
        val statusListFiltered = if (selectedStatuses != null && selectedStatuses.isNotEmpty()) ArrayList(selectedStatuses) else
            listOf("reserved_for_delivery", "reserved_for_branch_pickup", "arriving_today", "on_rent", "scheduled_for_pickup", "overdue",
                    "pending_due")
        var quantityActive = if (statusListFiltered.contains("reserved_for_delivery") && status.contains("reserved_for_delivery")) quantityOnRent
        else if (statusListFiltered.contains("reserved_for_branch_pickup") && status.contains("reserved_for_branch_pickup")) quantityOnRent
        else 0

        // Applies only when scheduled_for_pickup is in the filter, the current statuses and the
        // old statuses. Example with no filter, status on_rent and scheduled_for_pickup, oldStatus
        // scheduled_for_pickup, onRent 5, pendingPickup 2, pickedUp 1: active becomes 0+2+1=3,
        // this value is 2, and the on_rent branch adds 5, giving 3+5-2=6.
        val quantityOnMyWayToBranch = when {
            statusListFiltered.contains("scheduled_for_pickup") && status.contains("scheduled_for_pickup") &&
                    oldStatus.contains("scheduled_for_pickup") -> {
                // Scheduled pickups count toward the total; pending ones are taken back out when the item is also active
                quantityActive += quantityPendingPickup + quantityPickedUp
                val hasActiveOrder = quantityOnRent > 0 && status.any { statusesForOnRent.contains(it) }
                if (hasActiveOrder) quantityPendingPickup else 0
            }
            else -> 0
        }

        // Only the first matching active status adds quantityOnRent, once. If none matches, the
        // method returns quantityActive at once, so quantityOnMyWayToBranch is not subtracted.
        val quantityActiveFiltered = if (statusListFiltered.contains("arriving_today") && status.contains("arriving_today")) quantityOnRent
        else if (statusListFiltered.contains("on_rent") && status.contains("on_rent")) quantityOnRent
        else if (statusListFiltered.contains("pending_due") && status.contains("pending_due")) quantityOnRent
        else if (statusListFiltered.contains("overdue") && status.contains("overdue")) quantityOnRent
        else if (statusListFiltered.contains("pending_due") && status.contains("pending_due")) quantityOnRent
        else return quantityActive

        return (quantityActive + quantityActiveFiltered) - quantityOnMyWayToBranch
    }

    // Gives 1 for any number of requests above zero, not the count.
    open fun getQuantityForServiceRequested() = if (serviceRequestedList.isNotEmpty()) 1 else 0

    // Hashes by itemId only, which matches equals.
    override fun hashCode(): Int {
        return itemId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Items of different subclasses are never equal, even with the same itemId.
        if (javaClass != other?.javaClass) return false

        other as FilterableListItem

        if (itemId != other.itemId) return false

        return true
    }
}
