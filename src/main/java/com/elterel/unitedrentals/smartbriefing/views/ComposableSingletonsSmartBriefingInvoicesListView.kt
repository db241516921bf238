/*
 * Provides previews and reusable lazy-list items for the Smart Briefing invoices list. The content
 * preview builds one invoice group from the preview data and marks every invoice as selected. The
 * empty state and the divider are LazyItemScope lambdas, meant to be emitted as list items. The
 * payment confirmation and summary previews render those screens on their own with callbacks that
 * do nothing.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceContentMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceGroup
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoicesUiState
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * `contentPreview` flattens the invoices of every preview aging group into one list and puts them
 * all in a single group. Both `totalBalance` and `selectedBalance` are the sum of their balances,
 * and `selectedInvoiceCount` is the full list size. For example, two invoices with balances 100
 * and 50 give a total of 150, a selected balance of 150 and a count of 2, so the preview shows
 * everything selected. All eight callbacks are remembered no-ops.
 */
@Suppress("FunctionName")
object ComposableSingletonsSmartBriefingInvoicesListView {
    // ── Content preview and list items ─────────────────────────────────────────

    internal val contentPreview: @Composable () -> Unit = {
        val invoices = smartBriefingInvoicePreviewGroups().invoiceAgingGroups.flatMap { it.invoices }
        Content(
            state = SmartBriefingInvoicesUiState(
                viewMode = SmartBriefingInvoiceContentMode.LIST,
                groups = listOf(
                    SmartBriefingInvoiceGroup(
                        id = "days_121_plus",
                        title = "121+ days",
                        invoices = invoices,
                        totalBalance = invoices.sumOf { it.amountSummary.balance },
                        accentColorValue = 0xFFA52834
                    )
                ),
                selectedInvoiceCount = invoices.size,
                selectedBalance = invoices.sumOf { it.amountSummary.balance }
            ),
            onGroupingModeSelected = remember {
                { _ ->
                }
            },
            onOpenInvoiceDetails = remember {
                { _ ->
                }
            },
            onToggleSelection = remember {
                { _ ->
                }
            },
            onPayNow = remember {
                {
                }
            },
            onPayAllOpenInvoices = remember {
                {
                }
            },
            onDone = remember {
                {
                }
            },
            onBackFromSummary = remember {
                {
                }
            },
            onEditPaymentMethods = remember {
                {
                }
            }
        )
    }

    /**
     * Emitted as a lazy-list item when there are no invoice rows to show.
     */
    internal val emptyStateItem: @Composable LazyItemScope.() -> Unit = {
        SmartBriefingEmptyState(
            text = "No invoices need attention."
        )
    }

    /**
     * The divider is 5 dp thick and drawn in surfaceContainer. It therefore reads as a gap in the
     * background colour between items rather than as a thin line.
     */
    internal val itemDivider: @Composable LazyItemScope.() -> Unit = {
        UrHorizontalDivider(
            thickness = 5.dp,
            color = themeColor.surfaceContainer
        )
    }

    // ── Payment preview helpers ───────────────────────────────────────────────

    internal val paymentConfirmedPreview: @Composable () -> Unit = {
        PaymentConfirmed(
            onDone = remember {
                {
                }
            }
        )
    }

    /**
     * Renders the payment summary from the preview invoices and the preview payment methods. The
     * edit and back actions do nothing.
     */
    internal val paymentSummaryPreview: @Composable () -> Unit = {
        PaymentSummary(
            items = smartBriefingInvoicePaymentSummaryPreviewInvoices(),
            paymentMethodItems = smartBriefingPaymentMethodPreviewItems(),
            onEditPaymentMethods = remember {
                {
                }
            },
            onBack = remember {
                {
                }
            }
        )
    }

}
