package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.FabPosition
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheet
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheetViewData
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfViewData
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.viewdata.DetailsViewScreen
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.themeColor

// Invoice details screen: error snackbar, back handling, pay button and the animated details content.
@Composable
private fun ItemDetails(
    item: InvoiceListItem?,
    isCreditMemosAvailable: Boolean,
    swipeToCloseEnabled: Boolean,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    arePdfsLoading: Boolean,
    pdfLoadingError: MutableState<ReportableErrorViewData?>,
    pdfViewData: PdfViewData,
    isPaymentBlocked: Boolean,
    cancelDownloadingPdf: () -> Unit,
    hasEditPoPermission: Boolean,
    hasPermissionToViewPdf: Boolean,
    onShare: () -> Unit,
    currentViewState: MutableState<DetailsViewScreen>
) {
    val snackBarHostState = remember {
        SnackbarHostState()
    }
    val bottomSheetState = remember {
        mutableStateOf<CallAndNavigateBottomSheetViewData?>(null)
    }

    ShowErrorSnackBar(
        snackBarHostState = snackBarHostState,
        data = pdfLoadingError.value,
        onDismiss = { pdfLoadingError.value = null }
    )

    // Any pending PDF error forces the view back to DETAILS. This runs on every recomposition
    // while the error is non-null, until the snackbar's onDismiss clears it.
    if (pdfLoadingError.value != null) {
        currentViewState.value = DetailsViewScreen.DETAILS
    }

    // From any other view, back first returns to DETAILS. Only back from DETAILS leaves the screen
    // through onBackClick.
    val onBack = remember(currentViewState, invoicesDetailsViewCallbacks) {
        {
            if (currentViewState.value != DetailsViewScreen.DETAILS) {
                currentViewState.value = DetailsViewScreen.DETAILS
            } else {
                invoicesDetailsViewCallbacks.onBackClick()
            }
        }
    }

    // While PDFs load, system back cancels the download and returns to DETAILS instead of stepping
    // back or leaving. arePdfsLoading is a key, so the lambda is rebuilt when loading starts or
    // stops.
    val onBackHandler = remember(currentViewState, arePdfsLoading, cancelDownloadingPdf, onBack) {
        {
            if (arePdfsLoading) {
                cancelDownloadingPdf()
                currentViewState.value = DetailsViewScreen.DETAILS
            } else {
                onBack()
            }
        }
    }

    BackHandler(onBack = onBackHandler)

    // This early return for a null item comes after the error snackbar and BackHandler are set up,
    // so errors still show and system back still works while no item is present.
    val invoiceItem = item ?: return
    UrScaffold(
        topBar = {
            DetailsViewTopAppBar(
                invoiceItem,
                onShare,
                arePdfsLoading,
                onBack,
                hasPermissionToViewPdf,
                currentViewState
            )
        },
        snackbarHost = {
            AlertSnackBar(snackBarHostState)
        },
        floatingActionButton = {
            AnimatedVisibility(!arePdfsLoading && currentViewState.value == DetailsViewScreen.DETAILS) {
                // The button is shown whenever the FAB is visible, but it is disabled if the
                // invoice isn't payable or payment is blocked.
                val isAllowedToPay = invoiceItem.isPaymentAvailable() && !isPaymentBlocked
                val onPayButtonClick = remember(cancelDownloadingPdf, invoicesDetailsViewCallbacks, invoiceItem) {
                    {
                        // Any in-flight PDF download is cancelled before the payment flow starts.
                        cancelDownloadingPdf()
                        invoicesDetailsViewCallbacks.onPayClicked(invoiceItem)
                    }
                }
                InvoiceDetailsPayNowButton(
                    isEnabled = isAllowedToPay, onClick = onPayButtonClick
                )
            }
        },
        floatingActionButtonPosition = FabPosition.End
    ) { paddingValues ->
        CallAndNavigateBottomSheet(bottomSheetState)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(themeColor.surface)
                .closeSnackBarOnTap(snackBarHostState),
            contentAlignment = Alignment.TopStart
        ) {
            // Content reads the detailsScreen parameter rather than currentViewState.value, so the
            // outgoing view keeps its own state during the transition.
            AnimatedContent(targetState = currentViewState.value) { detailsScreen ->
                itemDetailsContent(
                    item = invoiceItem,
                    invoicesDetailsViewCallbacks = invoicesDetailsViewCallbacks,
                    isCreditMemosAvailable = isCreditMemosAvailable,
                    swipeToCloseEnabled = swipeToCloseEnabled,
                    paddingValues = paddingValues,
                    hasPermissionToViewPdf = hasPermissionToViewPdf,
                    hasEditPoPermission = hasEditPoPermission,
                    pdfViewData = pdfViewData,
                    bottomSheetState = bottomSheetState,
                    detailsViewScreen = detailsScreen
                )
            }
            // Declared after the content in the Box, so it draws on top of it.
            FullScreenProgressBar(isLoading = arePdfsLoading, 0.9f)
        }
    }
}
