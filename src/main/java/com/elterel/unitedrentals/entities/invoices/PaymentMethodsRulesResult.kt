/*
 * Immutable result pairing the filtered, ordered payment methods with the credit-card and ACH
 * permission flags.
 */
package com.elterel.unitedrentals.entities.invoices

import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod

data class PaymentMethodsRulesResult(
        val list: List<PaymentMethod>,
        val isCreditCardsAvailable: Boolean,
        val hasAchPaymentPermission: Boolean
)
