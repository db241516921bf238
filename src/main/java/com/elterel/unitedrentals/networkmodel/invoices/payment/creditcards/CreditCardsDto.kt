/*
 * Wraps a card-list response: status and message fields, the echoed request and the cards
 * themselves.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.creditcards

import com.squareup.moshi.Json

/**
 * A null result and an empty card list are distinct cases.
 */
data class CreditCardsDto(
    @Json(name = "cached") val cached: Boolean?,
    @Json(name = "messageId") val messageId: String?,
    @Json(name = "messageText") val messageText: String?,
    @Json(name = "request") val request: RequestDto?,
    @Json(name = "result") val result: List<CreditCardResultDto>?,
    @Json(name = "status") val status: Int?
)
