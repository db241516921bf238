package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoiceListItems
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.invoices.payment.PaymentViewArgs
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewData
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel

@Composable
fun PaymentViewLaunch(
    surchargeViewModel: SurchargeViewModel,
    paymentViewModel: PaymentViewModel,
    navigationViewModel: NavigationViewModel,
    onInitialized: (PaymentMethodListItem) -> Unit,
    onEditPoClicked: (InvoiceListItem) -> Boolean,
    onPaymentSuccess: () -> Unit
) {
    val data = surchargeViewModel.data.collectAsState()
    val isSurchargeLoadingState = surchargeViewModel.loading.collectAsState()
    // Newest invoices first. This is re-sorted on every recomposition, so the list order always
    // follows the current selection.
    val invoices = surchargeViewModel.selectedInvoicesListItems.sortedByDescending { it.dateInMillis }
    val invoiceListItems = InvoiceListItems.of(invoices)

    val shimmerCount = invoiceListItems.shimmerCount.observeAsState(initial = 0)

    val paymentMethodProcessStateEvent = paymentViewModel.paymentMethodProcessStateEvent.collectAsState()
    val paymentMethodError = paymentViewModel.error.collectAsState()
    val paymentOnPayError = paymentViewModel.paymentOnPayErrorEvent.collectAsState()
    val paymentProcessState = paymentViewModel.paymentProcessState.collectAsState()
    val paymentMethodSnackBarShown = remember { mutableStateOf(false) }
    val paymentTermsLinks = paymentViewModel.paymentTermsLinksEvent.collectAsState()
    val noValidTextAndPhone = paymentViewModel.noValidTextAndPhoneEvent.collectAsState()

    DisposableEffect(true) {
        onDispose {
            paymentMethodSnackBarShown.value = false
            paymentViewModel.disposeAll()
            surchargeViewModel.clearErrorEvent()
        }
    }

    val paymentViewArgs = makePaymentArgs(
        invoiceListItems,
        surchargeViewModel,
        paymentViewModel,
        navigationViewModel,
        data,
        isSurchargeLoadingState,
        paymentMethodProcessStateEvent,
        onEditPoClicked,
        paymentProcessState,
        paymentMethodError,
        paymentOnPayError,
        shimmerCount,
        paymentViewModel.selectedPaymentMethod.value,
        paymentMethodSnackBarShown,
        paymentViewModel.paymentMethodSnackBarError,
        surchargeViewModel.creditCardSurchargeInfo,
        paymentTermsLinks,
        noValidTextAndPhone
    )

    // Runs once each time this screen enters composition. It skips loading when the view model
    // already holds a payment-method state, so methods are not fetched twice.
    LaunchedEffect(true) {
        if (paymentViewModel.paymentMethodProcessStateEvent.value == null) {
            paymentViewModel.launchPaymentMethodsLoading(onInitialized)
        }
    }

    // Keyed on the selected method, so payment links reload whenever the selection changes.
    // Currency and ACH type come from the invoices, so nothing is requested when there are none.
    LaunchedEffect(paymentViewModel.selectedPaymentMethod.value) {
        if (invoiceListItems.any()) {
            paymentViewModel.loadPaymentLinks(invoiceListItems.currency, invoiceListItems.achType)
        }
    }

    // Same guard as above: the info is fetched only if no result is held yet.
    LaunchedEffect(true) {
        if (paymentViewModel.noValidTextAndPhoneEvent.value == null) {
            paymentViewModel.loadNoValidPaymentMethodsInfo()
        }
    }

    // Keyed on the state, so success fires once per transition into Success, not on every
    // recomposition.
    LaunchedEffect(paymentProcessState.value) {
        if (paymentProcessState.value == PaymentViewData.Success) {
            onPaymentSuccess()
        }
    }

    PaymentView(paymentViewArgs)
}

/**
 * Submit needs a finished surcharge check with a definite outcome (available or none) and at least
 * one payment method. Any other surcharge state keeps it disabled.
 */
private fun isSubmitEnabled(args: PaymentViewArgs) =
    !args.isSurchargeLoadingState.value
            && (args.surcharge is SurchargeViewData.SurchargeAvailable || args.surcharge is SurchargeViewData.NoSurchargeAvailable)
            && args.paymentMethods().any()
