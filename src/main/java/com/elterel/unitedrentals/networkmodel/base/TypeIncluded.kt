/*
 * Enumerates the kinds of typed resources, each paired with its title string.
 */
package com.elterel.unitedrentals.networkmodel.base

import androidx.annotation.Keep

@Keep
enum class TypeIncluded(val title: String) {
    /**
     * Titles mix hyphenated and camelCase forms, such as serviceRequests, so compare them exactly
     * as written.
     */
    EquipmentItemActivity(title = "equipment-item-activity"),
    Contracts(title = "contracts"),
    Branches(title = "branches"),
    Orders(title = "orders"),
    Jobsites(title = "jobsites"),
    ServiceRequests(title = "serviceRequests"),
    DeliveryRequests(title = "delivery-requests"),
    Rentals(title = "rentals"),
    Reservations(title = "reservations"),
}
