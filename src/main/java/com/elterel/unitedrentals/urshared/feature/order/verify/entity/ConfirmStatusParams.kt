/*
 * Verification parameters pairing a transaction id with a sequence id.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.entity

data class ConfirmStatusParams(
    override val transactionId: String,
    val sequenceId: String
) : VerifyOrderParams(transactionId)
