/*
 * Describes one ACH bank account entry: bank details, currency, a validity window from effective
 * to expire date, and active and default flags.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.ach

import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import kotlinx.datetime.LocalDate

data class Ach(
    val sequence: String,
    val accountId: String,
    val routingNumber: String,
    val bankAccountNumber: String,
    val currency: Currency,
    val bankName: String,
    val isActive: Boolean,
    val effectiveDate: LocalDate,
    val expireDate: LocalDate,
    val isDefault: Boolean
)
