/*
 * Shows a scrollable list of invoices to pay, where tapping a row opens a detail section below it.
 * The list may scroll when a row grows near the bottom edge. PaymentInvoicesListView owns the
 * LazyListState and a derived list of fully visible item indices. Each row reports its new height
 * through animateContentSize, and that callback starts scrollIfNotFullyVisible on the
 * composition's coroutine scope. The open state of each row is saved per invoice id. The detail
 * section drops the jobsite, address and PO lines for credit invoices and sends PO taps to
 * onEditPoClicked.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.invoices.views.components.rememberInvoiceListItemFormattedDate
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import kotlinx.coroutines.launch

/**
 * Preview with no invoices, a close action that does nothing and a PO handler that returns false.
 */
@Composable
fun PaymentInvoicesListViewPreview() {
    ComponentPreviewWithUrTheme {
        PaymentInvoicesListView(
            emptyList(),
            {},
            {
                // Returning false is the value that makes SingleInfoSection set its
                // no-updatable-PO flag to true.
                false
            }
        )
    }
}

@Composable
fun PaymentInvoicesListView(
    invoices: List<InvoiceListItem>,
    onClose: () -> Unit,
    onEditPoClicked: (InvoiceListItem) -> Boolean,
) {
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // derivedStateOf recomputes only when the layout info it reads changes. remember keeps one
    // derived object across recompositions, so the onExpand callback reads the current indices
    // when it runs.
    val fullyVisibleItems = remember {
        derivedStateOf { listState.getFullyVisibleItems() }
    }

    // The system back press and the top bar arrow both end in onClose.
    BackHandler {
        onClose()
    }

    UrScaffold(topBar = {
        UrTopAppBar(
            title = stringResource(R.string.invoices_to_pay),
            navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
            onNavigationClick = {
                onClose()
            }
        )
    }) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .padding(vertical = spacing.small)
        ) {
            LazyColumn(
                state = listState
            ) {
                itemsIndexed(invoices) { index, item ->
                    val isSinglePayment = rememberSaveable(item.invoiceId) {
                        mutableStateOf(false)
                    }
                    PaymentInvoiceListItemView(
                        position = index,
                        invoice = item,
                        contentVisible = isSinglePayment,
                        onEditPoClicked = onEditPoClicked,
                        onExpand = { position, height ->
                            coroutineScope.launch {
                                // animateScrollToItem suspends, so it runs in a coroutine. The
                                // visible indices are read when the size animation finishes, not
                                // when the row was tapped.
                                listState.scrollIfNotFullyVisible(fullyVisibleItems.value, position, height)
                            }
                        }
                    )
                    // Draws a divider only between rows, never after the last one.
                    DividerIfNotLast(
                        index = index,
                        size = invoices.size
                    )
                }
            }
        }
    }
}

/**
 * Sums the end and start offsets. For example, start 0 and end 1800 give 1800.
 */
private fun LazyListState.viewPortHeight(): Int {
    return layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset
}

/**
 * Scrolls only when the grown row is the last fully visible item or the one just after it. With
 * fully visible [3, 4, 5], a row at position 5 or 6 scrolls but a row at position 4 does not. An
 * empty list returns without scrolling.
 */
private suspend fun LazyListState.scrollIfNotFullyVisible(
    fullyVisibleItems: List<Int>,
    position: Int,
    height: Int
) {
    val lastIndex = fullyVisibleItems.lastOrNull() ?: return
    if (position in lastIndex..lastIndex + 1) {
        // The offset is -(viewport - height) + 200. With a viewport of 1800 and a row height of
        // 600, the offset is -1000. With a row height of 2000, the offset is 400.
        animateScrollToItem(
            position,
            // item height could be bigger than view port,
            // we have to show first part of new item instead of last one
            -(viewPortHeight() - height) + 200 // additional value is added to scroll more
        )
    }
}

/**
 * Returns the indices of items that lie fully inside the viewport. The last item is dropped if its
 * bottom passes the viewport end, and the first item is dropped if its top starts before the
 * viewport start.
 */
private fun LazyListState.getFullyVisibleItems(): List<Int> {
    val layoutInfo = layoutInfo
    val visibleItemsInfo = layoutInfo.visibleItemsInfo
    if (visibleItemsInfo.isEmpty()) {
        return emptyList()
    }
    // A mutable copy is needed so the edge items can be removed.
    return visibleItemsInfo.toMutableList().run {
        last().run {
            if (offset + size > layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset) {
                removeLast()
            }
        }

        // firstOrNull covers the case of a single visible item that was already removed as the
        // last one, which leaves the list empty.
        firstOrNull()?.run {
            if (offset < layoutInfo.viewportStartOffset) {
                removeFirst()
            }
        }

        map { it.index }
    }
}

@Composable
fun DividerIfNotLast(index: Int, size: Int) {
    // For size 3, dividers follow indices 0 and 1 only.
    if (index < size - 1) {
        UrHorizontalDivider(
            modifier = Modifier.padding(vertical = spacing.small),
            alpha = 1f
        )
    }
}

@Composable
private fun PaymentInvoiceListItemView(
    position: Int,
    invoice: InvoiceListItem,
    contentVisible: MutableState<Boolean>,
    onEditPoClicked: (InvoiceListItem) -> Boolean,
    onExpand: (Int, Int) -> Unit
) {
    // The lambda is the finished listener, so it runs after each size animation with the start and
    // end sizes. Only growth, where old height minus new height is negative, calls onExpand;
    // collapsing never triggers a scroll.
    Column(
        modifier = Modifier.animateContentSize { old, new ->
            if (old.height.minus(new.height) < 0) {
                onExpand(position, new.height)
            }
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Flips state owned by the list, which shows or hides the detail section
                    // below.
                    contentVisible.value = !contentVisible.value
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            UrText(
                text = invoice.number,
                modifier = Modifier.padding(spacing.default),
                style = themeTypo.bodyMedium,
                color = themeColor.onSurface
            )

            Row(
                modifier = Modifier.padding(spacing.default),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                UrText(
                    text = invoice.balance,
                    style = themeTypo.bodyMedium,
                    color = paymentTextColor(invoice),
                )
                // The currency label is drawn only when its text is non-empty.
                if (invoice.currencyTextToDisplay.isNotEmpty()) {
                    UrText(
                        text = invoice.currencyTextToDisplay,
                        modifier = Modifier.padding(
                            start = spacing.micro,
                            bottom = spacing.nano
                        ),
                        style = themeTypo.labelSmall,
                        color = paymentTextColor(invoice),
                    )
                }
            }
        }

        // Showing or hiding this section changes the Column's size, which drives the
        // animateContentSize listener above.
        AnimatedVisibility(visible = contentVisible.value) {
            SingleInfoSection(invoice, onEditPoClicked)
        }
    }
}

@Composable
private fun paymentTextColor(invoice: InvoiceListItem) = if (invoice.isCreditInvoice) {
    customLightColors.correct
} else {
    themeColor.outline
}

@Composable
private fun SingleInfoSection(
    invoice: InvoiceListItem,
    onEditPoClicked: (InvoiceListItem) -> Boolean
) {
    // Plain remember, so the flag resets whenever this section leaves composition, for example
    // after the row is collapsed. The flag becomes true when onEditPoClicked returns false for a
    // PO tap.
    val showNoUpdatablePoInfo = remember { mutableStateOf(false) }
    ShowNoUpdatablePoInfo(showNoUpdatablePoInfo)
    Column(
        modifier = Modifier
            .padding(start = spacing.extraLarge, end = spacing.default, bottom = spacing.default)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InfoSectionLine(
            label = stringResource(id = R.string.invoices_filtering_field_invoice_type_label) + ":",
            value = invoice.typeDescription
        )
        // Invoice Date
        InfoSectionLine(
            label = stringResource(id = R.string.invoice_date) + ":",
            value = rememberInvoiceListItemFormattedDate(invoice.dateInMillis)
        )
        // Credit invoices show only the type and date lines, so they have no PO line to tap.
        if (!invoice.isCreditInvoice) {
            // Jobsite
            InfoSectionLine(
                label = stringResource(id = R.string.jobsite) + ":",
                value = invoice.jobsiteName
            )
            // Address
            InfoSectionLine(
                label = stringResource(id = R.string.address) + ":",
                value = invoice.jobsiteAddress()
            )
            // Po
            InfoSectionLine(
                label = stringResource(id = R.string.po_short_abbr) + ":",
                value = invoice.po,
                onPoValueClick = {
                    showNoUpdatablePoInfo.value = !onEditPoClicked(invoice)
                }
            )
        }
    }
}
