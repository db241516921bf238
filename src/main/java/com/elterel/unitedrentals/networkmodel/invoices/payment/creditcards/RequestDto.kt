/*
 * Holds the request echoed inside CreditCardsDto; its accountId is a String, unlike the Int in
 * CreditCardResultDto.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.creditcards

import com.squareup.moshi.Json

data class RequestDto(
    @Json(name = "accountId") val accountId: String?,
    @Json(name = "default") val default: String?
)
