/*
 * Carries the confirmation id returned for a pickup request, which may be null.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.entitty

data class PickupRequestResult(
    val confirmationId: String?
)
