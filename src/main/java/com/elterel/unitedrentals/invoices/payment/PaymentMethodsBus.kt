/*
 * Exposes a coroutine bus of nullable payment method state through PaymentMethodBusWrapper.
 * Sending, clearing, peeking and subscribing all go through the bus inherited from CoroutineBus,
 * so every caller shares one stored value.
 */
package com.elterel.unitedrentals.invoices.payment

import com.elterel.unitedrentals.bus.CoroutineBus
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodState
import com.elterel.unitedrentals.entities.payments.PaymentMethodBusWrapper
import kotlinx.coroutines.flow.MutableStateFlow

class PaymentMethodsBus : CoroutineBus<PaymentMethodState?>(),
    PaymentMethodBusWrapper {

    /**
     * Clearing sends null, so subscribers get null as an ordinary event.
     */
    override fun clearStoredValue() = send(null)

    override fun sendValue(value: PaymentMethodState) = send(value)

    override fun peekValue(): PaymentMethodState? = loadLatestEvent()

    /**
     * Forwards each event, including null after a clear, to the callback, and suspends for as long
     * as subscribe does.
     */
    override suspend fun subscribeCallback(callback: (PaymentMethodState?) -> Unit) {
        subscribe { event ->
            callback.invoke(event)
        }
    }

    /**
     * Hands out the base bus's mutable state flow, so callers can both read it and write it.
     */
    override fun getBus(): MutableStateFlow<PaymentMethodState?> = busStateFlow

}
