/*
 * Lists the four delivery stages a delivery history entry can name.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.delivery

enum class DeliveryStatusNames {
    PROCESSING,
    EN_ROUTE,
    ARRIVED,
    DELIVERED
}
