/*
 * Enumerates the pickup kinds that PickupRequest and RentalDetails refer to.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

enum class PickupType {
    NONE,
    SCHEDULED,
    ADVANCED,
}
