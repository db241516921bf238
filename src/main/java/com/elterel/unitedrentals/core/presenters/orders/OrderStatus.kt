/*
 * Gives each order status a string key, and RETURNED's key is "closed", not its own name.
 */
package com.elterel.unitedrentals.core.presenters.orders

enum class OrderStatus(val key: String) {
    ON_RENT("on_rent"),
    RETURNED("closed"),
    OVERDUE("overdue"),
    UNKNOWN("Unknown")
}
