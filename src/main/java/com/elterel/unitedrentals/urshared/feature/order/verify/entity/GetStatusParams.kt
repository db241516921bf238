/*
 * Verification parameters pairing a transaction id with a transaction line id.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.entity

@Deprecated(
    message = "Reservation verification status is now provided with transaction data. " +
        "Reload transactions after confirmation instead of calling the confirmation GET endpoint."
)
/**
 * Overriding transactionId puts it in the primary constructor, so equals, hashCode and copy
 * include it.
 */
data class GetStatusParams(
    override val transactionId: String,
    val transLineId: String,
) : VerifyOrderParams(transactionId)
