/*
 * Serializable request body for one rental confirmation update; transactionId and sequenceId go
 * out under the JSON keys transId and seqId.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RentalConfirmationsUpdateBody(
    @SerialName("transId")
    val transactionId: String,
    @SerialName("seqId")
    val sequenceId: String,
    val confirm: String,
)
