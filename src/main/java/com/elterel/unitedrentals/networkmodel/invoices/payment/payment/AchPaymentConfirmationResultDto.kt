/*
 * Nested ACH confirmation result, holding just the nullable value of the "batchId" key.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.payment

import com.squareup.moshi.Json

data class AchPaymentConfirmationResultDto(
    @Json(name = "batchId")
    val batchId: String?
)
