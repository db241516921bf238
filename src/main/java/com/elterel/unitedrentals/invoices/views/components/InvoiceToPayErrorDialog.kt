/*
 * Shows an error dialog chosen by the pending NavigateEvent held in a shared MutableState, and
 * clears that state to null when the dialog is dismissed. The caller sets the state to raise a
 * dialog, and each recomposition reads it to pick the title and message for that event type. A
 * preview renders a sample dialog.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.invoices.utils.MinimumBalanceMessage
import com.elterel.unitedrentals.invoices.utils.NavigateEvent
import com.elterel.unitedrentals.util.extensions.toCurrencyString

@Composable
fun InvoiceToPayErrorDialog(invoiceToPayDialogEvent: MutableState<NavigateEvent?>) {

    // Writing null recomposes into the else branch, so the dialog disappears.
    val onDismiss = { invoiceToPayDialogEvent.value = null }

    // Null or any unmatched event falls to else and is reset to null, so no dialog is shown.
    when (val event = invoiceToPayDialogEvent.value) {
        is NavigateEvent.NoInvoiceDialog -> MessageDialog(
            onDismiss = { onDismiss() },
            title = stringResource(R.string.invoice_select_invoice_to_pay),
            message = "",
        )

        is NavigateEvent.CreditOnlyDialog -> MessageDialog(
            onDismiss = { onDismiss() },
            title = stringResource(R.string.invoice_select_invoice_to_pay),
            message = stringResource(R.string.select_invoice_to_pay_message),
        )

        is NavigateEvent.MinimumBalanceDialog -> {
            // The minimum is 1.0 formatted in the event's currency, recomputed only when the
            // currency code changes.
            val minimumAmount = remember(event.currencyCode) { 1.0.toCurrencyString(true, event.currencyCode) }
            val title = stringResource(R.string.invoice_paynow_payment_amount_too_low_title, minimumAmount)
            // Each MinimumBalanceMessage case selects its own text, and every one is formatted
            // with the same minimumAmount.
            val message = stringResource(
                when (event.minimumBalanceMessage) {
                    MinimumBalanceMessage.Invoice -> R.string.invoices_common_associated_credits_list_for_invoice_alert_message
                    MinimumBalanceMessage.Credit -> R.string.invoices_common_associated_invoices_list_for_credit_alert_message
                    MinimumBalanceMessage.Multiple -> R.string.invoice_paynow_payment_amount_too_low_message
                },
                minimumAmount
            )
            MessageDialog(
                onDismiss = { onDismiss() },
                title = title,
                message = message,
            )
        }

        else -> onDismiss.invoke()
    }

}

/**
 * Uses fixed English strings instead of resources.
 */
@Preview
@Composable
fun CustomDialogForPaymentErrorPreview() {
    MessageDialog(
        onDismiss = {},
        title = "Apply credit memo",
        message = "Select a payable invoice in addition to a credit memo in order to apply the credit to the invoice balance."
    )
}
