package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.getUrButtonContentPadding

// Private helpers: the PDF view button and the label/value detail row used in invoice details.
@Composable
private fun ColumnScope.ViewPdfButton(
    item: InvoiceListItem,
    onViewPdfClicked: (InvoiceListItem) -> Unit,
    viewPdfBtnEnabled: Boolean
) {

    // The button is left out of the layout, not shown disabled, unless the item is shareable and
    // the caller allows it.
    if (item.isShareable() && viewPdfBtnEnabled) {
        // remember keeps one click lambda until the callback or item changes, so recomposition
        // does not hand the button a new instance.
        UrOutlinedButton(
            text = stringResource(id = R.string.view_pdf),
            modifier = Modifier
                .padding(vertical = getSpacing().small)
                .align(alignment = Alignment.CenterHorizontally)
                .wrapContentHeight(),
            contentPadding = getUrButtonContentPadding(),
            icon = painterResource(id = R.drawable.ic_baseline_picture_as_pdf_24),
            iconSize = 18.dp,
            onClick = remember(onViewPdfClicked, item) { { onViewPdfClicked(item) } }
        )
    }
}

@Composable
private fun InvoiceDetailsItem(label: String, value: String) {
    // Top alignment keeps label and value starting on the same line when either text wraps.
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weights 0.4 and 0.6 split the row width; in a 300dp row the label gets 120dp, its end
        // padding included, and the value gets 180dp.
        UrText(
            text = label,
            style = getThemeTypo().bodyLarge,
            fontWeight = FontWeight.Bold,
            color = getThemeColor().onSurface,
            modifier = Modifier
                .weight(0.4f)
                .padding(end = getSpacing().default)
        )
        UrText(
            text = value,
            style = getThemeTypo().bodyLarge,
            color = getThemeColor().onSurface,
            modifier = Modifier.weight(0.6f)
        )
    }
}
