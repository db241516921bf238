/*
 * Pairs a ResultValue outcome with an optional message that may be null.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.payment

import com.elterel.unitedrentals.urshared.app.utils.ResultValue

data class PaymentConfirmation (
    val result: ResultValue,
    val message: String?
)
