package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingCategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceGroupingMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingSeverityBand
import com.elterel.unitedrentals.smartbriefing.viewdata.formatSmartBriefingCurrency
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * Fills its parent and sits over the invoice content, dimming it while a load is in progress; the
 * parent decides when it is shown.
 */
@Composable
private fun InvoiceContentLoadingOverlay() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.surface.copy(alpha = 0.72f))
            // Swallows taps so the content underneath can't be used while loading
            .clickable(
                onClick = { }
            ),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = themeColor.primary,
            strokeWidth = 2.dp
        )
    }
}

@Composable
private fun Header(
    unpaidCount: Int,
    outstandingAmount: Double,
    groupingMode: SmartBriefingInvoiceGroupingMode,
    onGroupingModeChanged: (SmartBriefingInvoiceGroupingMode) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.small)
    ) {
        // The tint is always the HIGH severity colour, whatever the counts. With zero unpaid
        // invoices the stats still read "0 unpaid" followed by the formatted zero amount.
        SmartBriefingBottomSheetTitle(
            title = SmartBriefingCategory.INVOICES.sheetTitle,
            stats = "${unpaidCount} unpaid  •  ${formatSmartBriefingCurrency(outstandingAmount)} outstanding",
            description = "Select unpaid invoices to pay now",
            tintColor = SmartBriefingSeverityBand.HIGH.color()
        )

        Spacer(modifier = Modifier.height(spacing.small))
        // Only reports the chosen mode upward; the caller owns the state and passes it back in.
        GroupingPills(
            mode = groupingMode,
            onModeChanged = onGroupingModeChanged
        )
    }
}
