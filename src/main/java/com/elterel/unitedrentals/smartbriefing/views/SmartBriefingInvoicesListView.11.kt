package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceGroup
import com.elterel.unitedrentals.smartbriefing.viewdata.formatSmartBriefingCurrency
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * A selected pill inverts its colors: primary fill with onPrimary text, otherwise primaryContainer
 * fill with primary text.
 */
@Composable
private fun GroupingPill(text: String, selected: Boolean, onClick: () -> Unit) {
    // Order matters: clip comes first so the fill and the click ripple stay inside the rounded
    // shape, and padding comes last so the whole padded pill is clickable.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(
                if (selected) themeColor.primary else themeColor.primaryContainer
            )
            .clickable(onClick = onClick)
            .border(
                width = 0.5.dp,
                color = themeColor.primary.copy(0.15f),
                shape = RoundedCornerShape(16.dp)
            )
            .padding(horizontal = spacing.default, vertical = spacing.small)
    ) {
        UrText(
            text = text,
            color = if (selected) themeColor.onPrimary else themeColor.primary,
            style = themeTypo.bodyMedium.bolded()
        )
    }
}

/**
 * Header row for one invoice group: colored dot, title, then the group total and invoice count.
 */
@Composable
private fun GroupHeader(group: SmartBriefingInvoiceGroup) {
    // Groups without their own color fall back to the outline color
    val dotColor = group.colorArgb?.let { Color(it) } ?: themeColor.outline
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.small)
    ) {
        // RoundedCornerShape(50) is 50 percent of the size, which turns the 12dp square into a
        // circle.
        Box(
            modifier = Modifier
                .size(12.dp)
                .clip(RoundedCornerShape(50))
                .background(dotColor)
        )
        // The weight gives the text column all the width left after the dot.
        Column(modifier = Modifier.weight(1f)) {
            UrText(
                text = group.title,
                color = themeColor.onSurface,
                style = themeTypo.titleMedium.bolded()
            )
            // Only a count of exactly 1 takes the singular, so an empty group reads "0 invoices"
            // and three reads "3 invoices".
            val count = group.invoices.size
            UrText(
                text = "${formatSmartBriefingCurrency(group.amount)} • $count ${if (count == 1) "invoice" else "invoices"}",
                color = themeColor.onSurfaceVariant,
                style = themeTypo.bodySmall
            )
        }
    }
}
