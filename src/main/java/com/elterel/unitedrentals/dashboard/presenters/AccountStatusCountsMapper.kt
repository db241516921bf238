/*
 * Sums status quantities over a list of filterable rental items into one AccountStatusCounts. For
 * each item it asks for the quantity matching a list of status strings, once per category. Service
 * requests are counted through their own item method. The class and method are open, so they can
 * be overridden.
 */
package com.elterel.unitedrentals.dashboard.presenters

import com.elterel.unitedrentals.entities.accounts.AccountStatusCounts
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.equipment.presenters.FilterableListItem

open class AccountStatusCountsMapper {

    open fun fromRentableListItems(listItems: List<FilterableListItem>): AccountStatusCounts {
        val onRent = RentableEntity.statusesForOnRent.toList()
        // Overdue is matched by this single literal rather than by a status set from
        // RentableEntity.
        val overdue = listOf("overdue")
        val reserved = RentableEntity.statusesForReservation.toList()
        val pickupRequest = RentableEntity.statusForPickup.toList()

        var overdueCount = 0
        var serviceRequestedCount = 0
        var onRentCount = 0
        var pickupRequestedCount = 0
        var reservedCount = 0
        for (filteredListItem in listItems) {
            onRentCount += filteredListItem.getQuantityForStatus(onRent)
            overdueCount += filteredListItem.getQuantityForStatus(overdue)
            serviceRequestedCount += filteredListItem.getQuantityForServiceRequested()
            reservedCount += filteredListItem.getQuantityForStatus(reserved)
            pickupRequestedCount += filteredListItem.getQuantityForStatus(pickupRequest)
        }
        // The constructor arguments are positional, so their order must match AccountStatusCounts.
        // An empty list gives all zeros.
        return AccountStatusCounts(overdueCount, serviceRequestedCount, onRentCount, pickupRequestedCount, reservedCount)
    }
}
