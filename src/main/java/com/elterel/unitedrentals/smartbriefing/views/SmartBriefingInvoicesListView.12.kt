package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrCheckbox
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingSeverityBand
import com.elterel.unitedrentals.smartbriefing.viewdata.formatSmartBriefingCurrency
import com.elterel.unitedrentals.ui.shared.RenderAgingPill
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// This part of the file holds the InvoiceListItem composable, which lays out one
// selectable invoice row with its aging pill, labels, balance and checkbox.
// Used here, declared in other parts:
// @Composable private fun LabelValue(label: String, value: String, color: Color) (color is optional)
// private fun Invoice.invoiceTypeLabel(): String
// private fun String.smartBriefingInvoicePoLabel(): String

@Composable
private fun InvoiceListItem(
    invoice: Invoice,
    isSelected: Boolean,
    onSelectionChange: () -> Unit,
    onInvoiceClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.default)
            .padding(vertical = spacing.default),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(spacing.small)
    ) {
        // The intrinsic minimum height lets the trailing Box's fillMaxHeight match the taller
        // details column, so the selection tap area spans the whole row and the balance and
        // checkbox stay vertically centred.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Unweighted siblings are measured first, so the balance and checkbox keep their full
            // width and this column takes only what remains. Long text then ellipsizes instead of
            // pushing the checkbox off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onInvoiceClick),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // With no cached row data the pill is skipped, and spacedBy adds no gap for it.
                invoice.cachedInvoiceRowData?.let { RenderAgingPill(it) }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(spacing.small),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    UrText(
                        text = invoice.invoiceId.composedId,
                        modifier = Modifier.weight(1f),
                        style = themeTypo.titleMedium,
                        color = themeColor.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                LabelValue(label = "Type:", value = invoice.invoiceTypeLabel())
                LabelValue(label = "Jobsite:", value = invoice.jobsite.name)
                // A blank PO is drawn in the medium severity colour to flag it as missing. Any
                // other PO uses the normal surface colour.
                LabelValue(
                    label = "PO:",
                    value = invoice.po.smartBriefingInvoicePoLabel(),
                    color = if (invoice.po.isBlank()) color(SmartBriefingSeverityBand.MEDIUM) else themeColor.onSurface
                )
            }

            // This is a separate tap target from the details column. Tapping the balance, the gap
            // or the checkbox toggles selection, while tapping the details opens the invoice.
            Box(modifier = Modifier.fillMaxHeight().clickable(onClick = onSelectionChange), contentAlignment = Alignment.Center) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    UrText(
                        text = formatSmartBriefingCurrency(invoice.amountSummary.balance),
                        modifier = Modifier.padding(start = spacing.default),
                        style = bolded(themeTypo.titleMedium),
                        color = themeColor.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(Modifier.width(spacing.small))
                    // onSelectionChange takes no new value, so the caller must derive the toggled
                    // state from its own isSelected.
                    UrCheckbox(
                        checked = isSelected,
                        enabled = true,
                        onCheckedChange = onSelectionChange
                    )
                }
            }
        }
    }
}
