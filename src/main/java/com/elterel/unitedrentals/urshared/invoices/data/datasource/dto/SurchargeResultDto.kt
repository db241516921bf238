package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.Serializable

/**
 * Card surcharge and its sales tax for one invoice payment.
 */
@Serializable
data class SurchargeResultDto(
    val surchargeAmount: Double? = null,
    val salesTaxAmount: Double? = null,
)
