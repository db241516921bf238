package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceContentMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceGroupingMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoicesUiState
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * Renders the invoice panel for the current contentMode. Only the LIST mode shows the header, the
 * grouped list and the pay bar. The other modes replace the whole panel.
 */
@Composable
fun Content(
    state: SmartBriefingInvoicesUiState,
    onSummaryConfirm: () -> Unit,
    onSummaryCancel: () -> Unit,
    onLoadingCancel: () -> Unit,
    onConfirmedDone: () -> Unit,
    onGroupingModeChange: (SmartBriefingInvoiceGroupingMode) -> Unit,
    onPayClick: () -> Unit,
    onInvoiceClick: (Invoice) -> Unit,
    onInvoiceToggle: (Invoice) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().background(themeColor.surfaceContainer)) {
        // Any change of contentMode animates the full panel, so each mode gets only the callbacks
        // it uses.
        AnimatedContent(
            targetState = state.contentMode
        ) { contentMode ->
            when (contentMode) {
                SmartBriefingInvoiceContentMode.LIST -> Box {
                    Column(modifier = Modifier.background(themeColor.surfaceContainer).fillMaxWidth()) {
                        Header(
                            unpaidCount = state.unpaidCount,
                            pastDueTotalAmount = state.outstandingAmount,
                            groupingMode = state.groupingMode,
                            onGroupingModeChange = onGroupingModeChange
                        )
                        Spacer(Modifier.height(spacing.small))

                        Box(contentAlignment = Alignment.TopStart) {
                            // Runs a 180 ms fade whenever invoiceGroups changes, for example after
                            // a grouping mode switch. The list stays put while other state
                            // changes.
                            Crossfade(
                                targetState = state.invoiceGroups,
                                animationSpec = tween(durationMillis = 180),
                                label = "SmartBriefingInvoiceGroupsCrossfade"
                            ) { invoiceGroups ->
                                Card(
                                    // Bottom padding keeps the last rows clear of the pay bar.
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 2.dp).padding(bottom = 90.dp),
                                    shape = RoundedCornerShape(8.dp),
                                    colors = CardDefaults.cardColors(containerColor = themeColor.surface),
                                    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
                                ) {
                                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                                        // With no groups, the card holds a single message item
                                        // rather than showing up empty.
                                        if (invoiceGroups.isEmpty()) {
                                            item { smartBriefingInvoiceEmptyMessage() }
                                        } else {
                                            invoiceGroups.forEachIndexed { groupIndex, group ->
                                                item(key = "${group.id}:header") {
                                                    GroupHeader(group = group)
                                                    UrHorizontalDivider(
                                                        modifier = Modifier.padding(start = spacing.default)
                                                    )
                                                }

                                                // The index starts again at 0 in each group. It
                                                // counts positions within group.invoices, not within
                                                // the whole list.
                                                itemsIndexed(
                                                    items = group.invoices,
                                                    key = { _, invoice -> "${group.id}:${invoice.invoiceId.composedId}" }
                                                ) { index, invoice ->
                                                    smartBriefingInvoiceItem(
                                                        index = index,
                                                        invoice = invoice,
                                                        groupInvoices = group.invoices,
                                                        state = state,
                                                        onInvoiceClick = onInvoiceClick,
                                                        onInvoiceToggle = onInvoiceToggle,
                                                        group = group
                                                    )
                                                }

                                                // Dividers go only between groups, never after the
                                                // last one. Three groups give two dividers.
                                                if (groupIndex < invoiceGroups.lastIndex) {
                                                    item(key = "${group.id}:group-divider") {
                                                        SmartBriefingInvoiceGroupDivider(
                                                            modifier = Modifier.padding(
                                                                top = spacing.large,
                                                                bottom = spacing.small
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The bar is declared after the Crossfade in the same Box, so it draws
                            // on top at the bottom edge. The card's 90 dp bottom padding keeps the
                            // last rows from sitting underneath it.
                            InvoicePayBar(
                                modifier = Modifier.align(Alignment.BottomCenter),
                                invoices = state.selectedInvoices,
                                onPayClick = onPayClick
                            )
                        }
                    }
                    // The overlay is placed in the outer Box after the Column, so it covers the
                    // header, the list and the pay bar together.
                    if (state.isInvoiceContentLoading) {
                        InvoiceContentLoadingOverlay()
                    }
                }

                SmartBriefingInvoiceContentMode.PAYMENT_SUMMARY ->
                    PaymentSummary(
                        invoices = state.selectedInvoices,
                        paymentMethods = state.paymentMethods,
                        onConfirm = onSummaryConfirm,
                        onCancel = onSummaryCancel
                    )

                SmartBriefingInvoiceContentMode.PAYMENT_LOADING ->
                    PaymentLoading(onCancel = onLoadingCancel)

                SmartBriefingInvoiceContentMode.PAYMENT_CONFIRMED ->
                    PaymentConfirmed(onDone = onConfirmedDone)
            }
        }
    }
}
