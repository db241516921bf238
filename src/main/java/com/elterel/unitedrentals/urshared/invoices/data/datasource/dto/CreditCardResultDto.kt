/*
 * Holds one saved credit card record decoded from JSON by kotlinx.serialization.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "expireDateCdt" fills expireDate, while the key "expireDate" fills expireDateShort;
 * debitCreditType is the only property that cannot hold null.
 */
@Serializable
data class CreditCardResultDto(
    val accountId: Int?,
    val cardHolder: String?,
    val cardId: String?,
    val cardName: String?,
    val cardType: String?,
    @SerialName("cardTypeDesc")
    val cardTypeDescription: String?,
    val ccNum4: String?,
    val defaultCard: String?,
    @SerialName("expireDateCdt")
    val expireDate: String?,
    @SerialName("expireDate")
    val expireDateShort: String?,
    val status: String?,
    val statusDesc: String?,
    val debitCreditType: String,
    val zip: String?,
    val currencyCode: String?
)
