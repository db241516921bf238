package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceGroupingMode
import com.elterel.unitedrentals.smartbriefing.viewdata.formatSmartBriefingCurrency
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Card content of the invoice pay bar: selection count and total on the left, pay button on the right.
@Composable
private fun InvoicePayBarContent(selectedCount: Int, selectedAmount: Double, onPayClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default),
        horizontalArrangement = Arrangement.spacedBy(spacing.default),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight takes all width the button leaves, keeping the button at its own size against the
        // right edge.
        Column(modifier = Modifier.weight(1f)) {
            UrText(
                text = "$selectedCount selected",
                color = themeColor.onSurface,
                style = bolded(themeTypo.bodyMedium)
            )
            UrText(
                text = formatSmartBriefingCurrency(selectedAmount),
                color = themeColor.onSurfaceVariant,
                style = themeTypo.headlineSmall
            )
        }
        // Disabled while nothing is selected, since `selectedCount > 0` gates it.
        UrButton(
            text = "Pay Now",
            enabled = selectedCount > 0,
            onClick = onPayClick
        )
    }
}

/**
 * Holds no state; the caller owns the current mode and must pass the new one back.
 */
@Composable
fun GroupingPills(
    selectedGroupingMode: SmartBriefingInvoiceGroupingMode,
    onGroupingModeChanged: (SmartBriefingInvoiceGroupingMode) -> Unit
) {
    // Scrolls sideways so the pills keep full width when they don't fit.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacing.small)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(spacing.small),
        verticalAlignment = Alignment.Top
    ) {
        // One pill per enum entry, in declaration order. Only the entry equal to the current mode
        // shows as selected, and tapping any pill, even the selected one, reports that mode.
        SmartBriefingInvoiceGroupingMode.entries.forEach { mode ->
            GroupingPill(
                label = mode.label,
                selected = mode == selectedGroupingMode,
                onClick = { onGroupingModeChanged(mode) }
            )
        }
    }
}
