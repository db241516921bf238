package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.components.rememberInvoiceListItemFormattedDate
import com.elterel.unitedrentals.ui.shared.RenderAgingPill
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun TooltipInfo(text: String, padding: PaddingValues) {
    // The first padding sits outside the border as a margin and the second sits inside it around
    // the content, so swapping their order moves the border.
    Row(
        modifier = Modifier
            .padding(padding)
            .border(2.dp, themeColor.primary, RoundedCornerShape(4.dp))
            .padding(horizontal = spacing.small, vertical = spacing.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painter = painterResource(id = R.drawable.glyphs_small_info), contentDescription = "")
        UrText(
            text = text,
            modifier = Modifier.padding(start = spacing.micro),
            color = themeColor.onSurface,
            style = themeTypo.labelMedium
        )
    }
}

@Composable
private fun InvoiceItemDetailsDateView(
    invoiceListItem: InvoiceListItem
) {
    Column(
        modifier = Modifier.padding(all = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The aging pill appears only when invoiceRowData is non-null. Without it, the date row
        // comes first in the column.
        invoiceListItem.invoiceRowData?.let {
            RenderAgingPill(invoiceRowData = it)
        }
        Row(
            modifier = Modifier.padding(top = spacing.small),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A colon is appended to the localized label.
            val invoiceDateLabel = "${stringResource(R.string.invoice_date)}:"
            // The label and date share the row width in a 0.4 to 0.6 split. The label is held to
            // one line, but the date has no line limit and may wrap.
            UrText(
                text = invoiceDateLabel,
                modifier = Modifier.weight(.4f),
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                style = themeTypo.bodyLarge
            )
            UrText(
                text = rememberInvoiceListItemFormattedDate(invoiceListItem.dateInMillis),
                modifier = Modifier.weight(.6f),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge
            )
        }
    }
}
