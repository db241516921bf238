package com.elterel.unitedrentals.networkmodel.contracts

/**
 * Wraps one pickup request under data, which is never null.
 */
data class PickupRequestResponse(
    val data: PickupRequestData
)
