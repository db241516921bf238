package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrVerticalDivider
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.components.ExceededDaysTagView
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Weight of the date label; with the value's 0.6 the date row splits 40/60, so label and value
 * widths keep that ratio.
 */
private const val ROW_OFFSET_FOR_DIVIDER = 0.4f

/**
 * Both status and type columns take this weight, so they split the width left beside the divider
 * equally.
 */
private const val ROW_WEIGHT = 0.5f

@Composable
private fun InvoiceItemDetailsDateView(item: InvoiceListItem, showExceededDays: Boolean) {
    Column(
        modifier = Modifier
            .padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The tag is optional; the date row below keeps its top padding either way.
        if (showExceededDays) {
            ExceededDaysTagView(item.age.textAndThreshold)
        }
        Row(
            modifier = Modifier
                .padding(top = spacing.small),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            UrText(
                text = stringResource(id = R.string.invoice_date),
                modifier = Modifier.weight(ROW_OFFSET_FOR_DIVIDER),
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold,
                style = themeTypo.bodyLarge,
            )
            UrText(
                text = item.date,
                modifier = Modifier.weight(0.6f),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge,
            )
        }
    }
}

@Composable
private fun InvoiceItemDetailsStatusAndTypeView(item: InvoiceListItem, typeColor: Color) {
    // IntrinsicSize.Min sizes the row to its tallest column, so the divider gets a bounded height
    // matching the columns.
    Row(
        modifier = Modifier
            .padding(horizontal = spacing.default)
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(
            modifier = Modifier
                .padding(end = spacing.extraLarge)
                .padding(vertical = spacing.default)
                .weight(ROW_WEIGHT),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            UrText(
                text = stringResource(id = R.string.invoice_status_label),
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold,
                style = themeTypo.bodyLarge,
            )
            UrText(
                text = item.statusDisplayName,
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge,
            )
        }
        // The extraLarge end and start paddings on the neighbouring columns keep both texts the
        // same distance from this divider.
        UrVerticalDivider()
        Column(
            modifier = Modifier
                .padding(start = spacing.extraLarge)
                .padding(vertical = spacing.default)
                .weight(ROW_WEIGHT),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            UrText(
                text = stringResource(id = R.string.invoice_type_label),
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold,
                style = themeTypo.bodyLarge,
            )
            // Only the type value takes the caller's colour; every other text uses onSurface.
            UrText(
                text = item.typeDescription,
                color = typeColor,
                style = themeTypo.bodyLarge,
            )
        }
    }
}
