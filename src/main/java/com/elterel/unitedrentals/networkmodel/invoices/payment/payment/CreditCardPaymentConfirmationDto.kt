/*
 * Moshi-mapped credit card payment confirmation; unlike the ACH response it has a cached flag
 * instead of a result object.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.payment

import com.squareup.moshi.Json

data class CreditCardPaymentConfirmationDto(
    @Json(name = "cached")
    val cached: Boolean?,
    @Json(name = "messageId")
    val messageId: String?,
    @Json(name = "messageText")
    val messageText: String?,
    @Json(name = "status")
    val status: Int?
)
