package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.urshared.app.utils.CurrencyMapper
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

private fun onPayClicked(
    model: PaymentViewModel,
) {
    // Clear any earlier pay error before submitting, so a stale error is not shown for the new
    // attempt.
    model.paymentOnPayErrorEvent.value = null
    model.callPaymentSubmittedClickedEvent()
    model.payInvoices()
}

private fun onBackClicked(
    backButtonClicked: MutableState<Boolean>,
    showPaymentProcess: MutableState<Boolean>,
    model: NavigationViewModel,
) {
    // The flag is set before popping and never cleared here, so repeated back taps pop the back
    // stack only once.
    if (!backButtonClicked.value) {
        backButtonClicked.value = true
        showPaymentProcess.value = false
        model.popBackStack()
    }
}

private fun onDoneClicked(
    model: PaymentViewModel,
    navigationViewModel: NavigationViewModel,
) {
    // Reset the payment process before leaving, so the list screen does not reopen the finished
    // payment.
    model.resetPaymentProcess()
    navigationViewModel.destination("make_payment_invoices_list")
}

private fun clearPayErrorEvent(
    model: PaymentViewModel,
) {
    model.paymentOnPayErrorEvent.value = null
}

// ACH payment methods can only be added for these currencies.
private fun onCurrencySelected(
    navigationViewModel: NavigationViewModel,
    currencyString: String,
) {
    val currency = CurrencyMapper.mapFromString(currencyString)
    // Any other currency leaves navigation unchanged, so the tap does nothing.
    when (currency) {
        Currency.USD,
        Currency.CAD,
        Currency.AUD,
        Currency.NZD,
        -> navigationViewModel.destination("add_new_ach_payment_method")
        else -> { /* do nothing */
        }
    }
}

private fun selectPaymentMethod(
    selectedPaymentMethod: MutableState<PaymentMethodListItem>,
    paymentMethod: PaymentMethodListItem,
) {
    selectedPaymentMethod.value = paymentMethod
}

@Preview
@Composable
fun PaymentViewPreview() {
    ComponentPreviewWithUrTheme {
    }
}
