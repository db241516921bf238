package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.utils.InvoicesSwipeToClose
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
private fun InvoiceListItemDetailsBaseView(
    item: InvoiceListItem,
    isCreditMemoAvailable: Boolean,
    swipeToCloseEnabled: Boolean,
    paddingValues: PaddingValues,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    copyShareTextBuilder: CopyShareTextBuilder,
    detailsContent: @Composable () -> Unit
) {
    val scrollableState = rememberScrollState()
    // Without keys, remember keeps the first InvoicesSwipeToClose across recompositions, so it
    // keeps the callbacks passed on first composition.
    val swipeToClose = remember { InvoicesSwipeToClose(invoicesDetailsViewCallbacks) }
    // When swipe-to-close is off, a plain Modifier is used, so the column's scroll events reach no
    // nested-scroll handler.
    val scrollModifier = if (swipeToCloseEnabled) Modifier.nestedScroll(swipeToClose) else Modifier

    // Closed invoices show their original amount, open ones the remaining balance
    val detailAmount = if (item.isClosed) item.amount else item.balance
    // The title follows the same isClosed rule as detailAmount, so label and value always match.
    val detailTitle = stringResource(if (item.isClosed) R.string.original_invoice_balance else R.string.balance_due)
    // This colour is shared by the balance and the status views, so credit invoices are
    // highlighted in both.
    val color = if (item.isCreditInvoice) customLightColors.correct else themeColor.onSurface
    // The share text uses the amount on screen; the first argument is true only for open invoices.
    val detailShareText = copyShareTextBuilder.invoiceBalanceSection(
        !item.isClosed,
        detailAmount,
        item.currencyTextToDisplay
    )

    // The nested-scroll modifier sits on the Box that wraps the scrolling Column, so it receives
    // the deltas the Column leaves unused.
    Box(modifier = scrollModifier.padding(paddingValues)) {
        Column(modifier = Modifier.verticalScroll(scrollableState)) {
            InvoiceItemDetailsDateView(item)
            UrHorizontalDivider()
            // Payment is offered only when credit memos are available and the item allows payment.
            InvoiceItemDetailsBalanceView(
                amount = detailAmount,
                title = detailTitle,
                currency = item.currencyTextToDisplay,
                isPaymentAvailable = isCreditMemoAvailable && item.isPaymentAvailable,
                invoicesDetailsViewCallbacks,
                color = color,
                balanceText = detailShareText
            )
            UrHorizontalDivider(modifier = Modifier.padding(top = spacing.small))
            InvoiceItemDetailsStatusAndTypeView(item = item, color = color)
            UrHorizontalDivider(modifier = Modifier.padding(bottom = spacing.small))
            // The caller's content sits inside the scrolling Column, so it scrolls together with
            // the header sections.
            detailsContent()
        }

    }
}

@Composable
private fun InvoiceListItemDetailsContentView(
    item: InvoiceListItem,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    hasPermissionToViewPdf: Boolean,
    hasEditPoPermission: Boolean,
    copyShareTextBuilder: CopyShareTextBuilder
) {
    val jobsiteData = CopyShareData(
        copyShareTextBuilder.invoiceDetailsSection(
            item.accountId,
            item.accountName,
            item.jobsiteName,
            item.jobsiteAddress(),
            po = item.po,
            orderedBy = item.orderedBy
        )
    )
    val branchData = CopyShareData(
        copyShareTextBuilder.rentalBranchSection(
            item.branchType,
            item.branchAddress(),
            item.branchCityState(),
            item.branchPhone,
            item.countryCode
        )
    )

    InvoiceDetails(
        item,
        invoicesDetailsViewCallbacks,
        hasEditPoPermission = hasEditPoPermission,
        onEditPurchaseOrderClicked = invoicesDetailsViewCallbacks.onEditPurchaseOrderClicked,
        hasPermissionToViewPdf = hasPermissionToViewPdf,
        data = jobsiteData
    )

    UrHorizontalDivider()
    ChooseBranchView(item, invoicesDetailsViewCallbacks, branchData)
}

@Composable
private fun CreditHasBeenAppliedView() {
    TooltipInfo(stringResource(R.string.invoice_details_used_tooltip_text), PaddingValues(spacing.default, spacing.large))
}
