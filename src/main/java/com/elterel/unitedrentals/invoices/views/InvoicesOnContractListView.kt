/*
 * Compose UI for choosing which invoices on a contract to pay together with one anchor invoice or
 * credit. InvoicesOnContractScreen reads selection flags from the snapshot list in
 * InvoicesOnContractComposeData and shows the selected count in the top bar. On pay, it sends the
 * selected items plus the anchor item, together with a minimum-balance message kind.
 * InvoicesOnContractList draws a tooltip, an optional select-all toggle and a lazy list of rows,
 * and forwards every tap back to composeData. When payment is blocked, the checkboxes, the
 * select-all toggle and the pay action are hidden.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.InvoiceTopBarPayIcon
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.preview.previewInvoiceListItem
import com.elterel.unitedrentals.invoices.utils.MinimumBalanceMessage
import com.elterel.unitedrentals.invoices.viewdata.InvoicesOnContractComposeData
import com.elterel.unitedrentals.invoices.views.components.ComposeTooltipView
import com.elterel.unitedrentals.invoices.views.components.rememberInvoiceListItemFormattedDate
import com.elterel.unitedrentals.ui.shared.RenderAgingPill
import com.elterel.unitedrentals.util.extensions.toCurrencyString
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import kotlin.math.abs

@Preview
@Composable
fun InvoicesOnContractListPreview() {
    val list = remember { mutableStateListOf<InvoiceListItem>() }
    // Fills the list with ten copies of one preview item so that the rows, the dividers and the
    // select-all toggle all render.
    repeat(10) { list.add(previewInvoiceListItem) }
    InvoicesOnContractList(
        item = previewInvoiceListItem,
        data = list,
        onSelectInvoiceOnContractClick = {},
        onSelectAllInvoicesOnContractClick = {},
        isSelectionEnabled = true
    )
}

@Composable
fun InvoicesOnContractScreen(
    item: InvoiceListItem,
    composeData: InvoicesOnContractComposeData,
    onClose: () -> Unit,
    onPayInvoicesClicked: (Pair<List<InvoiceListItem>, MinimumBalanceMessage>) -> Unit,
    isPaymentBlocked: Boolean,
) {
    val invoices = composeData.invoicesOnContract
    // The count and the enabled flag come from the same isSelected flags: with 3 of 5 rows
    // selected, the title shows "3" and pay is enabled.
    val count = composeData.invoicesOnContract.filter { it.isSelected }.size
    val enabled = composeData.invoicesOnContract.any { it.isSelected }
    // The localized title is shown only while payment is blocked; otherwise the count replaces it.
    var titleText: String = stringResource(R.string.invoices_common_associated_invoices_list_for_credit_empty_navigation_title)
    if (!isPaymentBlocked) titleText = count.toString()
    // The handler is created disabled, so system back is not intercepted here and only the close
    // icon calls onClose.
    BackHandler(false) { onClose() }

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = titleText,
                actions = {
                    InvoiceTopBarPayIcon(
                        payVisible = !isPaymentBlocked,
                        payEnabled = enabled
                    ) {
                        // The anchor item is appended after the selected rows: with two rows
                        // selected, the payment list holds three items and the anchor is last.
                        composeData.invoicesOnContract
                            .filter { it.isSelected }
                            .plus(item)
                            .also { invoices ->
                                val minimumBalanceMessageType = when (item.isCreditInvoice) {
                                    true -> MinimumBalanceMessage.Credit
                                    false -> MinimumBalanceMessage.Invoice
                                }
                                // The pay-started event fires before the callback, so it is
                                // recorded even if onPayInvoicesClicked navigates away.
                                composeData.callPayStartedEvent()
                                onPayInvoicesClicked(Pair(invoices, minimumBalanceMessageType))
                            }
                    }
                },
                onNavigationClick = { onClose() },
                navigationIcon = Icons.Default.Close
            )
        },
        content = { paddingValues ->
            Column(modifier = Modifier.padding(paddingValues)) {
                // Taps go to composeData; the screen updates only through the isSelected flags in
                // the shared list, which is read again on recomposition.
                InvoicesOnContractList(
                    item = item,
                    data = invoices,
                    onSelectInvoiceOnContractClick = { composeData.selectCreditItem(it) },
                    onSelectAllInvoicesOnContractClick = { composeData.selectAllCredits(it) },
                    isSelectionEnabled = !isPaymentBlocked
                )
            }
        }
    )
}

@Composable
fun InvoicesOnContractList(
    item: InvoiceListItem,
    data: SnapshotStateList<InvoiceListItem>,
    onSelectInvoiceOnContractClick: (InvoiceListItem) -> Unit,
    onSelectAllInvoicesOnContractClick: (Boolean) -> Unit,
    isSelectionEnabled: Boolean
) {
    // all returns true on an empty list, so a contract with no listed invoices shows the
    // unselect-all label.
    val allSelected = data.all { it.isSelected }
    // abs turns a negative credit balance into a positive amount in the item's currency, so -250
    // appears as 250.
    val amount = abs(item.balanceValue).toCurrencyString(false, item.currency)
    // Both tooltip strings take the same two arguments, the formatted amount and the anchor's
    // invoice id; only the wording differs between credit and invoice.
    val tooltip = if (item.isCreditInvoice) stringResource(
        R.string.invoices_common_associated_invoices_list_for_credit_tooltip,
        amount,
        item.invoiceId.id
    ) else stringResource(
        R.string.invoices_common_associated_invoices_list_for_invoices_tooltip,
        amount,
        item.invoiceId.id
    )
    val selectAllLabel = stringResource(R.string.select_all)
    val unselectAllLabel = stringResource(R.string.unselect_all)
    val selectAllText = if (allSelected) unselectAllLabel else selectAllLabel

    ComposeTooltipView(message = tooltip)
    // The toggle sends the opposite of allSelected: when every row is selected it sends false to
    // clear them, and otherwise true to select all.
    if (isSelectionEnabled) SelectAll(selectAllText) { onSelectAllInvoicesOnContractClick.invoke(!allSelected) }
    LazyColumn {
        itemsIndexed(data) { index, item ->
            InvoiceOnContractListItemView(item, onSelectInvoiceOnContractClick, isSelectionEnabled)
            // Dividers go only between rows: with 3 rows, indices 0 and 1 get one and the last row
            // does not.
            if (index < data.size - 1) UrHorizontalDivider()
        }
    }
}

/**
 * Clickable primary-colored label that calls selectAll; its caller decides whether the text reads
 * select all or unselect all.
 */
@Composable
private fun SelectAll(
    text: String,
    selectAll: () -> Unit
) {
    UrText(
        text,
        modifier = Modifier.padding(spacing.default).clickable { selectAll.invoke() },
        color = themeColor.primary,
        style = themeTypo.titleMedium
    )
}

@Composable
fun InvoiceOnContractListItemView(
    invoice: InvoiceListItem,
    onClick: (InvoiceListItem) -> Unit,
    isSelectionEnabled: Boolean,
) {
    // The row background reflects the selection flag, which gives visible feedback even when the
    // checkbox is hidden.
    val contentColor: Color =
        if (invoice.isSelected) themeColor.primaryContainer else themeColor.surface
    // The start padding depends on whether a checkbox sits before the text column.
    val startPadding = if (isSelectionEnabled) spacing.medium else spacing.default
    Box(
        Modifier
            .padding(vertical = spacing.small)
            .clickable(enabled = isSelectionEnabled) { onClick(invoice) },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.background(contentColor),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox is drawn only when selection is enabled, and its label text is built
            // from the invoice number.
            if (isSelectionEnabled) ItemCheckbox(invoice.isSelected, "Checkbox-${invoice.number}")
            Column(
                Modifier
                    .weight(0.605f, true)
                    .padding(
                        start = startPadding,
                        top = spacing.micro,
                        end = spacing.medium,
                        bottom = spacing.micro
                    )
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The pill and its 4dp spacer appear only when the row data has an aging pill,
                    // so the date sits flush left otherwise.
                    if (null != invoice.invoiceRowData?.agingPill) {
                        invoice.invoiceRowData?.RenderAgingPill()
                        Spacer(Modifier.width(4.dp))
                    }
                    UrText(
                        text = rememberInvoiceListItemFormattedDate(invoice.dateInMillis),
                        style = themeTypo.labelSmall
                    )
                }
                LeftColumnContent(item = invoice)
            }

            // The right column is centered vertically and its content is end-aligned, so the
            // right-hand text lines up along the right edge across rows.
            Column(
                modifier = Modifier
                    .padding(end = spacing.default, bottom = spacing.default)
                    .align(Alignment.CenterVertically)
                    .weight(0.395f, fill = false),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) { RightColumnContent(item = invoice) }
        }
    }
}
