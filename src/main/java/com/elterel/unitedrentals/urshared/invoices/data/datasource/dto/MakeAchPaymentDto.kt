/*
 * Request body for an ACH invoice payment, encoded with kotlinx.serialization.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys follow the SerialName values, e.g. invoiceId is written as transId; unannotated fields
 * keep their own names.
 */
@Serializable
data class MakeAchPaymentDto(
    @SerialName("transAcct")
    val accountId: String,
    val emailTo: String,
    @SerialName("transId")
    val invoiceId: String,
    @SerialName("transSeq")
    val invoiceSequence: String,
    val currency: String,
    @SerialName("achSeq")
    val achSequence: String,
)
