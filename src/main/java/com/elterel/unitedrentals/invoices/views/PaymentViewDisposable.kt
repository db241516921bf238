/*
 * Serves as the cleanup result of a DisposableEffect: when the effect leaves composition, dispose
 * clears both the payment and surcharge view models, but only if the shared isClosing flag was set
 * true beforehand; otherwise their data is kept.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel

class PaymentViewDisposable(
    private val isClosing: MutableState<Boolean>,
    private val paymentViewModel: PaymentViewModel,
    private val surchargeViewModel: SurchargeViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        // Reset both view models only when the payment view is being closed
        if (isClosing.value) {
            paymentViewModel.resetData()
            surchargeViewModel.resetData()
        }
    }
}
