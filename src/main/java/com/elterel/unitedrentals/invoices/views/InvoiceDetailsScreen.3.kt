package com.elterel.unitedrentals.invoices.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfViewData
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.viewdata.DetailsViewScreen
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.ui.component.appbar.PdfViewTopAppBar
import com.elterel.unitedrentals.ui.component.documents.PdfImagesView
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import org.koin.compose.koinInject

@Preview
@Composable
private fun InvoiceDetailsPayNowButtonPreview() {
    // This preview uses the payable state because false would render nothing.
    InvoiceDetailsPayNowButton(true) { }
}

@Composable
private fun itemDetailsContent(
    invoiceListItem: InvoiceListItem,
    callbacks: InvoicesDetailsViewCallbacks,
    isCreditMemoAvailable: Boolean,
    swipeToCloseEnabled: Boolean,
    paddingValues: PaddingValues,
    hasPermissionToViewPdf: Boolean,
    hasEditPoPermission: Boolean,
    pdfViewData: PdfViewData?,
    callAndNavigateData: MutableState<CallAndNavigateData?>,
    detailsViewScreen: DetailsViewScreen,
    animatedVisibilityScope: AnimatedContentScope
) {
    // Any screen other than DETAILS shows the PDF page images, and a null pdfViewData passes null
    // bitmaps to PdfImagesView.
    when (detailsViewScreen) {
        DetailsViewScreen.DETAILS -> InvoiceListItemDetailsView(
            item = invoiceListItem,
            isCreditMemoAvailable = isCreditMemoAvailable,
            swipeToCloseEnabled = swipeToCloseEnabled,
            paddingValues = paddingValues,
            invoicesDetailsViewCallbacks = InvoicesDetailsViewCallbacks(
                onCallBranchClick = callbacks.onCallBranchClick,
                onCallAndNavigateClick = {
                    setCallAndNavigateData(callAndNavigateData, invoiceListItem)
                },
                onViewPdfClicked = callbacks.onViewPdfClicked,
                onEditPurchaseOrderClicked = callbacks.onEditPurchaseOrderClicked,
                onShowInvoicesOnContractClick = callbacks.onShowInvoicesOnContractClick,
                onSignedContractClick = callbacks.onSignedContractClick
            ),
            hasPermissionToViewPdf = hasPermissionToViewPdf,
            hasEditPoPermission = hasEditPoPermission
        )

        else -> PdfImagesView(pdfViewData?.bitmaps)
    }
}

@Composable
private fun InvoiceCreditDetails(item: InvoiceListItem) {
    CreditSection(
        restrictedCreditReason = item.restrictedCreditReason,
        restrictedCreditDetail = item.restrictedCreditDetail
    )
}

@Composable
private fun InvoiceDetailsPayNowButton(isPayableInvoice: Boolean, onClick: () -> Unit) {
    // A non-payable invoice renders no button at all, not a disabled one.
    if (isPayableInvoice) {
        ExtendedFloatingActionButton(
            containerColor = getThemeColor().primary,
            shape = RoundedCornerShape(36.dp),
            onClick = onClick,
            icon = {
                Icon(
                    imageVector = Icons.Default.CreditCard,
                    tint = getThemeColor().onPrimary,
                    contentDescription = "Credit card",
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.pay_now),
                    style = MaterialTheme.typography.labelLarge,
                    color = getThemeColor().onPrimary
                )
            })
    }
}

@Suppress("DuplicatedCode")
@Composable
private fun InvoiceDetailsShareAction(
    item: InvoiceListItem,
    hasPermissionToViewPdf: Boolean,
    arePdfsLoading: Boolean,
    onShareClicked: () -> Unit
) {
    if (item.isShareable && hasPermissionToViewPdf) {
        // The icon shows only for a shareable item when the user may view PDFs, and it is enabled
        // only while no PDFs are loading.
        TopBarShareIcon(
            arePdfsLoading.not(), onClick = onShareClicked
        )
    }
}

@Composable
private fun InvoiceDetailsTopAppBar(
    item: InvoiceListItem,
    onShareClicked: () -> Unit,
    arePdfsLoading: Boolean,
    onBackClick: () -> Unit,
    hasPermissionToViewPdf: Boolean
) {
    // The placeholder flag is the inverse of the loading flag, so isPlaceHolder is true only once
    // the PDFs have finished loading.
    UrTopAppBar(
        screenTitle = item.number,
        navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
        isPlaceHolder = arePdfsLoading.not(),
        onNavIconClick = onBackClick,
        actionIcon = { InvoiceDetailsShareAction(item, hasPermissionToViewPdf, arePdfsLoading, onShareClicked) }
    )
}

@Composable
private fun DetailsViewTopAppBar(
    item: InvoiceListItem,
    onShareClicked: () -> Unit,
    arePdfsLoading: Boolean,
    onBackClick: () -> Unit,
    hasPermissionToViewPdf: Boolean,
    currentViewState: MutableState<DetailsViewScreen>
) {
    // The PDF toolbar is only shown once a PDF page is open and finished loading
    if (currentViewState.value == DetailsViewScreen.DETAILS || arePdfsLoading) {
        InvoiceDetailsTopAppBar(
            item = item,
            onShareClicked = onShareClicked,
            arePdfsLoading = arePdfsLoading,
            onBackClick = onBackClick,
            hasPermissionToViewPdf = hasPermissionToViewPdf
        )
    } else {
        // This bar receives the MutableState itself rather than its current value.
        PdfViewTopAppBar(
            item.number,
            onBackClick,
            onShareClicked,
            hasPermissionToViewPdf,
            currentViewState
        )
    }
}

@Suppress("DuplicatedCode")
@Composable
private fun InvoiceListItemDetailsView(
    item: InvoiceListItem,
    isCreditMemoAvailable: Boolean,
    swipeToCloseEnabled: Boolean,
    paddingValues: PaddingValues,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    hasPermissionToViewPdf: Boolean,
    hasEditPoPermission: Boolean
) {
    // A single injected builder is shared by the base view and the content slot, so both build
    // copy and share text the same way.
    val copyShareTextBuilder = koinInject<CopyShareTextBuilder>()
    // Credit-applied and incorrect-credit invoices show only the credit section in the base view,
    // in place of the usual details content.
    if (item.wasCreditAppliedOrIncorrectCredit()) {
        InvoiceListItemDetailsBaseView(
            item,
            isCreditMemoAvailable,
            swipeToCloseEnabled,
            paddingValues,
            invoicesDetailsViewCallbacks,
            copyShareTextBuilder
        ) { InvoiceCreditDetails(item = item) }
    } else {
        InvoiceListItemDetailsBaseView(
            item,
            isCreditMemoAvailable,
            swipeToCloseEnabled,
            paddingValues,
            invoicesDetailsViewCallbacks,
            copyShareTextBuilder
        ) {
            InvoiceListItemDetailsContent(
                item,
                invoicesDetailsViewCallbacks,
                hasPermissionToViewPdf,
                hasEditPoPermission,
                copyShareTextBuilder
            )
        }
    }
}

private fun setCallAndNavigateData(
    setCallAndNavigateData: MutableState<CallAndNavigateData?>,
    invoiceListItem: InvoiceListItem
) {
    // Assigning a new value makes Compose recompose whatever reads this state. The address string
    // is the branch address followed by ", " and then the city and state.
    setCallAndNavigateData.value = CallAndNavigateData(
        contactNumber = invoiceListItem.branchPhone,
        latitude = invoiceListItem.branchLatitude,
        longitude = invoiceListItem.branchLongitude,
        address = "${invoiceListItem.branchAddress()}, ${invoiceListItem.branchCityState()}"
    )
}
