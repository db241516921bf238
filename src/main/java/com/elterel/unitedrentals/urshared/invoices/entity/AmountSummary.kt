/*
 * Holds a balance and amount in one currency; only a balance strictly below zero counts as
 * negative.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

import com.elterel.unitedrentals.urshared.transactions.entity.Currency

data class AmountSummary(
    val balance: Double,
    val amount: Double,
    val currency: Currency
) {
    fun isBalanceNegative() = balance < 0.0
}
