/*
 * Moshi-mapped surcharge response with the same cached, messageId, messageText and status fields
 * as the credit card confirmation, plus request and result objects.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.surcharge

import com.squareup.moshi.Json

data class SurchargeDto(
    @Json(name = "cached")
    val cached: Boolean?,
    @Json(name = "messageId")
    val messageId: String?,
    @Json(name = "messageText")
    val messageText: String?,
    @Json(name = "request")
    val request: RequestDto?,
    @Json(name = "result")
    val result: SurchargeResultDto?,
    @Json(name = "status")
    val status: Int?
)
