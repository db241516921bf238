package com.elterel.unitedrentals.invoices.views

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ItemDetails(
    item: InvoiceListItem?,
    isCreditMemosAvailable: Boolean,
    swipeToCloseEnabled: Boolean,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    onShareClickedOnDetails: () -> Unit,
    onShareClickedOnPdf: () -> Unit,
    arePdfsLoading: Boolean,
    pdfLoadingError: MutableState<ReportableErrorViewData?>,
    pdfData: State<List<Bitmap?>?>,
    isUserUrEmployee: Boolean,
    cancelDownloadingPdf: () -> Unit,
    hasEditPoPermission: Boolean,
    hasPermissionToViewPdf: Boolean,
    onFontStyleBottomSheetClicked: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState()
    val snackbarHostState = remember { SnackbarHostState() }
    val isItemVisible = remember { mutableStateOf(true) }
    val wasViewPdfClicked = remember { mutableStateOf(false) }
    val showModalSheet = remember { mutableStateOf(false) }

    ShowErrorSnackBar(
        snackBarHostState = snackbarHostState,
        error = pdfLoadingError.value,
        onErrorDismiss = {
            pdfLoadingError.value = null
        }
    )

    // Switch to the PDF view once a requested PDF is loading or loaded; fall back to the details on error.
    when {
        // The click flag keeps PDF data left from an earlier request from switching the view on
        // its own. The view flips as soon as loading starts, not only once bitmaps arrive.
        wasViewPdfClicked.value && ((pdfLoadingError.value == null && pdfData.value != null) || arePdfsLoading) -> isItemVisible.value =
            false
        // Clearing the click flag here stops PDF data that arrives after an error from switching
        // to the PDF view.
        pdfLoadingError.value != null -> {
            isItemVisible.value = true
            wasViewPdfClicked.value = false
        }
    }

    // The first back press from the PDF view returns to the details, and a press on the details
    // leaves the screen. The click flag is cleared so the check above does not hide the details
    // again while PDF data is still held.
    val onBack: () -> Unit = remember(invoicesDetailsViewCallbacks) {
        {
            wasViewPdfClicked.value = false
            if (isItemVisible.value.not()) {
                isItemVisible.value = true
            } else {
                invoicesDetailsViewCallbacks.onBackClick()
            }
        }
    }

    // Share acts on whichever view is showing: the PDF or the details.
    val onShare: () -> Unit = remember(onShareClickedOnDetails, onShareClickedOnPdf) {
        {
            when (isItemVisible.value) {
                false -> onShareClickedOnPdf()
                true -> onShareClickedOnDetails()
            }
        }
    }

    // Precedence: an active download is cancelled first, then an open sheet is hidden, and only
    // then does normal back navigation run. It is keyed on the loading flag so the lambda never
    // acts on a stale value.
    val backHandlerAction: () -> Unit = remember(
        arePdfsLoading,
        cancelDownloadingPdf,
        sheetState,
        coroutineScope,
        onBack
    ) {
        {
            if (arePdfsLoading) {
                // Clearing the flag keeps a cancelled download from switching to the PDF view if
                // its data still lands.
                wasViewPdfClicked.value = false
                cancelDownloadingPdf()
            } else if (sheetState.isVisible) {
                coroutineScope.launch { sheetState.hide() }
            } else {
                onBack()
            }
        }
    }
    // Registered before the null-item return, so back still works while no item is set.
    BackHandler(onBack = backHandlerAction)

    if (item == null) return

    UrScaffold(
        topBar = {
            DetailsViewTopAppBar(
                item = item,
                onShare = onShare,
                arePdfsLoading = arePdfsLoading,
                onBack = onBack,
                isItemVisible = isItemVisible.value || arePdfsLoading,
                hasPermissionToViewPdf = hasPermissionToViewPdf,
                onFontStyleBottomSheetClicked = onFontStyleBottomSheetClicked
            )
        },
        snackbarHost = {
            AlertSnackBar(snackBarHostState = snackbarHostState)
        },
        floatingActionButton = {
            AnimatedVisibility(visible = arePdfsLoading.not() && isItemVisible.value) {
                // The action button shows only on the details view and never while PDFs load.
                itemDetailsContent(
                    item,
                    isUserUrEmployee,
                    cancelDownloadingPdf,
                    invoicesDetailsViewCallbacks
                )
            }
        },
        floatingActionButtonPosition = FabPosition.End
    ) { innerPadding ->
        if (showModalSheet.value) {
            val dismissSheet = remember {
                {
                    showModalSheet.value = false
                }
            }
            ModalBottomSheet(onDismissRequest = dismissSheet) {
                modalSheetContent(
                    item,
                    coroutineScope,
                    sheetState,
                    invoicesDetailsViewCallbacks,
                    showModalSheet
                )
            }
        }

        Box(
            modifier = Modifier.closeSnackBarOnTap(snackbarHostState),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading takes precedence, so the spinner replaces both the details and the PDF view.
            when {
                arePdfsLoading -> CustomProgressBar()
                isItemVisible.value -> {
                    val onCallBranchClick = invoicesDetailsViewCallbacks.onCallBranchClick
                    val onEditPurchaseOrderClicked =
                        invoicesDetailsViewCallbacks.onEditPurchaseOrderClicked
                    val onShowInvoicesOnContractClick =
                        invoicesDetailsViewCallbacks.onShowInvoicesOnContractClick
                    // The flag is set before show() so the sheet is already in composition when it
                    // animates in.
                    val openModalSheet = remember(coroutineScope, sheetState) {
                        {
                            coroutineScope.launch {
                                showModalSheet.value = true
                                sheetState.show()
                            }
                            // This makes the lambda return Unit rather than the launched Job,
                            // matching the callback type.
                            Unit
                        }
                    }
                    val viewPdfClicked = remember(invoicesDetailsViewCallbacks) {
                        { i: InvoiceListItem ->
                            wasViewPdfClicked.value = true
                            invoicesDetailsViewCallbacks.onViewPdfClicked(i)
                        }
                    }
                    // Callbacks are rebuilt so more-options and view-PDF go through the local
                    // handlers. The others pass through unchanged.
                    InvoiceListItemDetailsView(
                        item = item,
                        isCreditMemosAvailable = isCreditMemosAvailable,
                        swipeToCloseEnabled = swipeToCloseEnabled,
                        innerPadding = innerPadding,
                        invoicesDetailsViewCallbacks = InvoicesDetailsViewCallbacks(
                            onCallBranchClick = onCallBranchClick,
                            onMoreOptionsClick = openModalSheet,
                            onViewPdfClicked = viewPdfClicked,
                            onEditPurchaseOrderClicked = onEditPurchaseOrderClicked,
                            onShowInvoicesOnContractClick = onShowInvoicesOnContractClick
                        ),
                        hasPermissionToViewPdf = hasPermissionToViewPdf,
                        hasEditPoPermission = hasEditPoPermission
                    )
                }

                else -> {
                    PdfViewContent(pdfBitmaps = pdfData)
                }
            }
        }
    }
}
