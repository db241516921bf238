/*
 * Request body for a card invoice payment, encoded with kotlinx.serialization.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Same wire keys as the ACH body, except cardId replaces achSeq; all fields are required strings.
 */
@Serializable
data class MakeCreditCardPaymentDto(
    @SerialName("transAcct")
    val accountId: String,
    val emailTo: String,
    @SerialName("transId")
    val invoiceId: String,
    @SerialName("transSeq")
    val invoiceSequence: String,
    val currency: String,
    val cardId: String,
)
