/*
 * Named delivery stages, declared from PROCESSING through DELIVERED.
 */
package com.elterel.unitedrentals.entities.orders

enum class DeliveryStatusNames {
    PROCESSING, EN_ROUTE, ARRIVED, DELIVERED
}
