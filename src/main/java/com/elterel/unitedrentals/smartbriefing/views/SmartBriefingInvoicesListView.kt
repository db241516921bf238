package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

private const val SMART_BRIEFING_PAYMENT_LOADING_DURATION_MS = 2_000L

/**
 * Always passes isComingFromProtectedView = true to Content; every callback defaults to a no-op,
 * so callers supply only the ones they handle.
 */
@Composable
fun SmartBriefingInvoicesListView(
    groups: State<SmartBriefingGroups?>,
    onPayNowClick: (List<Invoice>) -> Unit = {},
    onDoneClick: () -> Unit = {},
    onInvoiceClick: (invoice: Invoice) -> Unit = {}
) =
    Content(
        groups = groups,
        onPayNowClick = onPayNowClick,
        onDoneClick = onDoneClick,
        onInvoiceClick = onInvoiceClick,
        isComingFromProtectedView = true
    )
