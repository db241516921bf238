/*
 * Carries the nullable batch identifier nested inside an ACH payment confirmation.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class AchPaymentConfirmationResultDto(
    val batchId: String?
)
