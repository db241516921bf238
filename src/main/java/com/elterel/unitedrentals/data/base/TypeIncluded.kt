/*
 * Kinds of included resources, each with a literal title. Titles don't follow the constant names:
 * DeliveryRequests is "delivery-requests", but ServiceRequests is "serviceRequests".
 */
package com.elterel.unitedrentals.data.base

enum class TypeIncluded(val title: String) {
    EquipmentItemActivity("equipment-item-activity"),
    Contracts("contracts"),
    Branches("branches"),
    Orders("orders"),
    Jobsites("jobsites"),
    ServiceRequests("serviceRequests"),
    DeliveryRequests("delivery-requests"),
    Rentals("rentals"),
    Reservations("reservations")
}
