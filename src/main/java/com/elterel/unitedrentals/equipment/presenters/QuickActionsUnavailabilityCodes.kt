/*
 * Constant codes naming why a quick action is unavailable.
 */
package com.elterel.unitedrentals.equipment.presenters

enum class QuickActionsUnavailabilityCodes {
    PICKUP_SCHEDULED,
    CONTRACT_PICKUP_SCHEDULED,
    RENTAL_NOT_BEGIN,
    OPEN_REQUEST,
    BULK_ITEM,
    UNKNOWN
}
