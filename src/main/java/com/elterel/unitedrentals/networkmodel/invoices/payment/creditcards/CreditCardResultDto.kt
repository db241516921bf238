/*
 * Models one saved card from a credit-card lookup; Moshi maps each @Json key onto a property, so
 * cardTypeDesc fills cardTypeDescription and expireDateCdt fills expireDate.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.creditcards

import com.squareup.moshi.Json

/**
 * Only debitCreditType is non-nullable; every other field may be missing or null in the JSON.
 */
data class CreditCardResultDto(
    @Json(name = "accountId") val accountId: Int?,
    @Json(name = "cardHolder") val cardHolder: String?,
    @Json(name = "cardId") val cardId: String?,
    @Json(name = "cardName") val cardName: String?,
    @Json(name = "cardType") val cardType: String?,
    @Json(name = "cardTypeDesc") val cardTypeDescription: String?,
    @Json(name = "ccNum4") val ccNum4: String?,
    @Json(name = "defaultCard") val defaultCard: String?,
    @Json(name = "expireDateCdt") val expireDate: String?,
    @Json(name = "status") val status: String?,
    @Json(name = "debitCreditType") val debitCreditType: String
)
