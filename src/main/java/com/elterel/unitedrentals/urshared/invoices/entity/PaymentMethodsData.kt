/*
 * Bundles the credit card and ACH payment method lists into one value that data-class equality
 * compares by contents.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard

data class PaymentMethodsData(
    val creditCards: List<CreditCard>,
    val ach: List<Ach>
)
