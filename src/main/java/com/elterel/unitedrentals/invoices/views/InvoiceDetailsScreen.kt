package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.main.MainActivity

/**
 * Invoice details screen. Gathers permission, payment and PDF state from the view model
 * and renders the details for the selected invoice, if any.
 */
@Composable
fun InvoiceDetailsScreen(
    viewModel: NativeInvoicesViewModel,
    selectedItemState: MutableState<InvoiceListItem?>,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    arePdfsLoading: State<Boolean>,
    pdfLoadingError: MutableState<ReportableErrorViewData?>
) {
    // The cast assumes this screen is only hosted by MainActivity. Any other host, or no activity,
    // throws here.
    val activity = LocalActivity.current as MainActivity

    val hasEditPoPermissionState = viewModel.hasEditPoPermission.collectAsState()
    val hasViewPdfPermissionState = viewModel.hasViewPdfPermission.collectAsState()
    val isPaymentBlockedState = viewModel.isPaymentBlocked.collectAsState()
    val pdfViewData by viewModel.pdfViewData.collectAsState()

    // Keyed on Unit, so collection starts once on first composition and is not restarted by
    // recomposition. It is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.isUnauthorized.collect(UnauthorizedCollector(activity))
    }

    // Renders nothing while no invoice is selected. The states above stay collected either way.
    selectedItemState.value?.let { selectedItem ->
        val swipeToCloseDetailsEnabled = viewModel.swipeToCloseDetailsEnabled
        val isCreditMemosAvailableForInvoice = viewModel.isCreditMemosAvailableForInvoice
        val isLoading = arePdfsLoading.value == true
        val isPaymentBlocked = isPaymentBlockedState.value
        val hasEditPoPermission = hasEditPoPermissionState.value
        val hasViewPdfPermission = hasViewPdfPermissionState.value
        // The remembered lambdas keep the same instance across recompositions. Sharing is keyed on
        // selectedItem, so a new selection rebuilds it for the current invoice.
        ItemDetails(
            item = selectedItem,
            isCreditMemosAvailableForInvoice = isCreditMemosAvailableForInvoice,
            swipeToCloseDetailsEnabled = swipeToCloseDetailsEnabled,
            callbacks = invoicesDetailsViewCallbacks,
            isLoading = isLoading,
            pdfLoadingError = pdfLoadingError,
            pdfViewData = pdfViewData,
            isPaymentBlocked = isPaymentBlocked,
            cancelDownloadingPdfs = remember(viewModel) { { viewModel.cancelDownloadingPdfs() } },
            hasEditPoPermission = hasEditPoPermission,
            hasViewPdfPermission = hasViewPdfPermission,
            onSharePdf = remember(
                viewModel,
                selectedItem
            ) { { viewModel.onSharePdf(selectedItem) } },
            detailsViewState = viewModel.detailsViewState
        )
    }
}
