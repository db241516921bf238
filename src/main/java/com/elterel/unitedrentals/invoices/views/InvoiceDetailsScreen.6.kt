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
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrVerticalDivider
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun InvoiceItemDetailsStatusAndTypeView(
    item: InvoiceListItem,
    typeColor: Color
) {
    // Min intrinsic height gives the row a fixed height taken from its content, so the divider
    // between the columns can stretch to the taller column.
    Row(
        modifier = Modifier
            .padding(horizontal = spacing.default)
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both columns weigh 1f / 2, so they split the width left after the divider equally.
        Column(
            modifier = Modifier
                .padding(end = spacing.extraLarge)
                .padding(vertical = spacing.default)
                .weight(1f / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The colon is added here, so the status string resource itself carries none.
            UrText(
                text = stringResource(R.string.status).plus(":"),
                style = themeTypo.bodyLarge,
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold
            )
            UrText(
                text = item.statusDisplayName,
                style = themeTypo.bodyLarge,
                color = themeColor.onSurface
            )
        }
        UrVerticalDivider()
        Column(
            modifier = Modifier
                .padding(start = spacing.extraLarge)
                .padding(vertical = spacing.default)
                .weight(1f / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UrText(
                text = stringResource(R.string.invoices_filtering_field_invoice_type_label),
                style = themeTypo.bodyLarge,
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold
            )
            // Only the type value uses the caller's typeColor; the labels and the status stay
            // onSurface.
            UrText(
                text = item.typeDescription,
                style = themeTypo.bodyLarge,
                color = typeColor
            )
        }
    }
}

/**
 * Preview-only sample data. The arguments are positional, so their order must follow the view's
 * parameter list.
 */
@Preview(showBackground = true)
@Composable
private fun InvoiceItemDetailsBalancePreView() {
    InvoiceItemDetailsBalanceView(
        "$12,000.32",
        "Outstanding balance",
        "CAD",
        true,
        InvoicesDetailsViewCallbacks(),
        Color.Black,
        "copy share text"
    )
}
