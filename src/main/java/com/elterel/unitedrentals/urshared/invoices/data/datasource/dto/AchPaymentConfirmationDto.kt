/*
 * Wraps a nullable ACH confirmation result as a serializable PaymentConfirmationDto subtype.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class AchPaymentConfirmationDto(
    val result: AchPaymentConfirmationResultDto?
) : PaymentConfirmationDto()
