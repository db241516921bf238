package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.invoices.payment.PaymentViewArgs

// Preview content for the payment amount component in its error and normal states
object ComposableSingletonsPaymentAmountViewComponent {
    /**
     * Preview of the component built from the error-state preview arguments.
     */
    internal val errorStatePreview: @Composable () -> Unit = {
        PaymentAmountViewComponent(PaymentViewArgs.previewErrorArgs.toPaymentAmountArgs(0))
    }

    /**
     * Preview of the component built from the normal preview arguments.
     */
    internal val normalStatePreview: @Composable () -> Unit = {
        PaymentAmountViewComponent(PaymentViewArgs.previewArgs.toPaymentAmountArgs(0))
    }
}
