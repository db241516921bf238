/*
 * Four delivery history states, including an UNKNOWN value.
 */
package com.elterel.unitedrentals.entities.orders

enum class DeliveryHistoryStatus {
    COMPLETE,
    ACTIVE,
    INCOMPLETE,
    UNKNOWN
}
