/*
 * Holds a balance and an amount, as Doubles, in one currency.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

import com.elterel.unitedrentals.urshared.transactions.entity.Currency

data class Balance(
    val balance: Double,
    val amount: Double,
    val currency: Currency
)
