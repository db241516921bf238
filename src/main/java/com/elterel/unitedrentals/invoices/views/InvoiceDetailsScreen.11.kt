package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.preview.previewInvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Shown in place of the rental branch details when they can't be displayed: the same section
 * header, then a tinted info icon beside an explanatory message.
 */
@Composable
fun BranchDetailsUnavailable() {
    Column(
        modifier = Modifier.padding(spacing.default)
    ) {
        Header(header = stringResource(R.string.rental_branch))
        Row(
            modifier = Modifier
                .padding(
                    top = spacing.default,
                    bottom = 72.dp
                )
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.baseline_info_24),
                contentDescription = "",
                modifier = Modifier.size(18.dp),
                colorFilter = ColorFilter.tint(themeColor.outline)
            )
            // Horizontal padding keeps the message spaced from the icon, which the Row's Start
            // arrangement places directly before it.
            UrText(
                stringResource(R.string.invoice_paid_unable_to_display_branch_details),
                modifier = Modifier.padding(horizontal = spacing.small),
                style = themeTypo.bodySmall,
            )
        }
    }
}

@PreviewDefault
@Composable
fun InvoiceListItemDetailsViewPreview() {
    // Arguments are positional, and four are Booleans. Reordering those parameters in
    // InvoiceListItemDetailsView would still compile here but silently change what this preview
    // shows.
    InvoiceListItemDetailsView(
        previewInvoiceListItem,
        true,
        true,
        PaddingValues(0.dp),
        InvoicesDetailsViewCallbacks(),
        true,
        true,
    )
}
