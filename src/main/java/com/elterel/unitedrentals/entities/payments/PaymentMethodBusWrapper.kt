/*
 * Declares a bus around a MutableStateFlow of nullable PaymentMethodState, with operations to
 * send, peek, clear and subscribe to its value.
 */
package com.elterel.unitedrentals.entities.payments

import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodState
import kotlinx.coroutines.flow.MutableStateFlow

interface PaymentMethodBusWrapper {
    fun getBus(): MutableStateFlow<PaymentMethodState?>
    fun clearStoredValue()

    suspend fun subscribeCallback(callback: (PaymentMethodState?) -> Unit)
    fun sendValue(value: PaymentMethodState)
    fun peekValue(): PaymentMethodState?
}
