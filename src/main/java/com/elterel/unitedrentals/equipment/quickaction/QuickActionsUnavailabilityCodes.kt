/*
 * Enumerates reasons a quick action can be unavailable.
 */
package com.elterel.unitedrentals.equipment.quickaction

enum class QuickActionsUnavailabilityCodes {
    PICKUP_SCHEDULED,
    CONTRACT_PICKUP_SCHEDULED,
    RENTAL_NOT_BEGIN,
    OPEN_REQUEST,
    UNKNOWN,
    PICKUP_PAST_TIME
}
