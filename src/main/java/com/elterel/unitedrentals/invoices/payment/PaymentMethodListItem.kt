/*
 * Pairs a payment method with the two text parts shown for it.
 */
package com.elterel.unitedrentals.invoices.payment

import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod

data class PaymentMethodListItem(
    val displayedPrefixText: String,
    val displayedSuffixText: String,
    val paymentMethod: PaymentMethod
) {
    /**
     * Recomputed on each read from the wrapped method's runtime type, so an ACH method gives
     * false.
     */
    val isCreditCard: Boolean
        get() = paymentMethod is PaymentMethod.CreditCardPaymentMethod
}
