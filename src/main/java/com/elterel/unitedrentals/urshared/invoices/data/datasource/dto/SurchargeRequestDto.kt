package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.Serializable

/**
 * The request echoed back with a surcharge answer: the invoice (account, id, sequence) and card.
 */
@Serializable
data class SurchargeRequestDto(
    val transAcct: String? = null,
    val transId: String? = null,
    val transSeq: String? = null,
    val cardId: String? = null,
)
