/*
 * Holds an ACH payment confirmation response mapped by Moshi, with the batch id in the nested
 * result; every field is nullable.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.payment

import com.squareup.moshi.Json

data class AchPaymentConfirmationDto(
    @Json(name = "result")
    val result: AchPaymentConfirmationResultDto?,
    @Json(name = "messageId")
    val messageId: String?,
    @Json(name = "messageText")
    val messageText: String?,
    @Json(name = "status")
    val status: Int?
)
