/*
 * State of payment method loading: Loading, Success carrying the types status, or Error with its
 * throwable.
 */
package com.elterel.unitedrentals.entities.invoices.payment.payment

sealed class PaymentMethodState {
    data class Success(val paymentMethodTypesStatus: PaymentMethodTypesStatus) : PaymentMethodState()
    data class Error(val throwable: Throwable) : PaymentMethodState()
    object Loading : PaymentMethodState()
}
