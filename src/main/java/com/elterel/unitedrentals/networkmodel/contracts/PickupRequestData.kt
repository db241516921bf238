/*
 * Pickup request id and Attributes; mapToPickupConfirmation requires the id to be non-null.
 */
package com.elterel.unitedrentals.networkmodel.contracts

data class PickupRequestData(
        val attributes: Attributes,
        val id: String?
)
