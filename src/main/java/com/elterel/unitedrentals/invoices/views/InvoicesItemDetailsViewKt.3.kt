package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Back handling: cancels a running PDF download first, then hides the sheet, otherwise navigates back.
private fun onItemDetailsBack(
    isDownloadingPdf: Boolean,
    wasViewPdfClicked: MutableState<Boolean>,
    cancelDownloadingPdf: () -> Unit,
    modalSheetState: SheetState,
    coroutineScope: CoroutineScope,
    onBack: () -> Unit
) {
    // Checked before the sheet, so a back press during a download only cancels it and clears the
    // view-PDF flag. The sheet stays open and no navigation happens on that press.
    if (isDownloadingPdf) {
        wasViewPdfClicked.value = false
        cancelDownloadingPdf()
    } else if (modalSheetState.isVisible) {
        // hide() suspends while the sheet animates, so it runs in the caller's scope and this
        // function returns at once.
        coroutineScope.launch {
            modalSheetState.hide()
        }
    } else {
        onBack()
    }
}

@Composable
private fun DetailsViewTopAppBar(
    item: InvoiceListItem,
    onShareClicked: () -> Unit,
    arePdfsLoading: Boolean,
    onBackClick: () -> Unit,
    showInvoiceDetailsBar: Boolean,
    hasPermissionToViewPdf: Boolean,
    onAction: () -> Unit
) {
    // When false, the PDF bar is shown with the invoice number as its title, and the loading state
    // and extra action are not passed to it.
    if (showInvoiceDetailsBar) {
        InvoiceDetailsTopAppBar(
            item = item,
            onShareClicked = onShareClicked,
            arePdfsLoading = arePdfsLoading,
            onBackClick = onBackClick,
            hasPermissionToViewPdf = hasPermissionToViewPdf,
            onAction = onAction
        )
    } else {
        PdfViewTopAppBar(
            title = item.number,
            onBackClick = onBackClick,
            onShareClicked = onShareClicked,
            hasPermissionToViewPdf = hasPermissionToViewPdf
        )
    }
}

@Composable
private fun InvoiceDetailsTopAppBar(
    item: InvoiceListItem,
    onShareClicked: () -> Unit,
    arePdfsLoading: Boolean,
    onBackClick: () -> Unit,
    hasPermissionToViewPdf: Boolean,
    onAction: () -> Unit
) {
    UrTopAppBar(
        title = item.number,
        actions = {
            if (item.isShareable() && hasPermissionToViewPdf) {
                // Shown only for shareable items when the user may view PDFs. It stays visible but
                // disabled while PDFs are loading, so sharing can't start before they're ready.
                TopBarShareIcon(
                    isEnabled = arePdfsLoading.not(),
                    onAction = onShareClicked
                )
            }
        },
        onBackNavigationClick = { onBackClick() },
        onBackNavigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
        isTitleTestIdEnabled = arePdfsLoading.not()
    )
}

@Preview
@Composable
private fun InvoiceDetailsPayNowButtonPreview() {
    InvoiceDetailsPayNowButton(
        visible = true,
        onClick = {}
    )
}

@Composable
private fun InvoiceDetailsPayNowButton(
    visible: Boolean,
    onClick: () -> Unit
) {
    // Nothing is composed when hidden, so no empty space is kept for the button.
    if (visible) {
        ExtendedFloatingActionButton(
            text = { Text(text = stringResource(id = R.string.drawer_invoices_and_payments_page_pay_now_button)) },
            icon = { Icon(Icons.Default.AddCircle, contentDescription = "Pay Now") },
            onClick = onClick,
            shape = RoundedCornerShape(36.dp),
            containerColor = getThemeColor().primary
        )
    }
}

@Composable
private fun InvoiceListItemDetailsView(
    item: InvoiceListItem,
    showTitle: Boolean,
    showFooter: Boolean,
    values: PaddingValues,
    callbacks: InvoicesDetailsViewCallbacks,
    hasPermissionToViewPdf: Boolean,
    hasEditPoPermission: Boolean
) {
    // An incorrect credit also takes this branch. It shows the base view with empty content, never
    // the regular content view. Only an applied credit adds the banner.
    if (item.wasCreditAppliedOrIncorrectCredit()) {
        InvoiceListItemDetailsBaseView(
            item = item,
            showTitle = showTitle,
            showFooter = showFooter,
            values = values,
            callbacks = callbacks
        ) {
            if (item.wasCreditApplied()) {
                CreditHasBeenAppliedView()
            }
        }
    } else {
        InvoiceListItemDetailsBaseView(
            item = item,
            showTitle = showTitle,
            showFooter = showFooter,
            values = values,
            callbacks = callbacks
        ) {
            InvoiceListItemDetailsContentView(item, callbacks, hasPermissionToViewPdf, hasEditPoPermission)
        }
    }
}
