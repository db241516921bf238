package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.components.MessageDialog
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Lays out the details of one invoice item, including its PO row, edit button and the no-updatable-PO dialog.
@Composable
private fun InvoiceDetails(
    item: InvoiceListItem,
    onViewPdfClicked: (item: InvoiceListItem) -> Unit,
    showEditButton: Boolean,
    onEditPurchaseOrderClicked: (item: InvoiceListItem) -> Boolean,
    showViewPdfButton: Boolean
) {
    // Drives the no-updatable-PO dialog. The flag survives recompositions, and nothing here resets
    // it when the item changes.
    val showNoUpdatablePoError = remember { mutableStateOf(false) }

    Column(modifier = Modifier.padding(spacing.default)) {
        Header(stringResource(R.string.invoice_details))
        Column(
            modifier = Modifier.padding(vertical = spacing.default),
            verticalArrangement = Arrangement.spacedBy(spacing.micro)
        ) {
            InvoiceDetailsItem(stringResource(R.string.invoice_account_label), item.account)
            InvoiceDetailsItem(stringResource(R.string.invoice_jobsite_label), item.jobsiteName)
            InvoiceDetailsItem(stringResource(R.string.invoice_address_label), item.fullAddress)
            Row {
                // The label takes 40% of the row width and the PO value with its icon takes the
                // other 60%.
                UrText(
                    stringResource(R.string.invoice_po_label),
                    Modifier
                        .weight(.4f)
                        .padding(end = spacing.default),
                    style = themeTypo.bodyLarge.bolded()
                )
                Row(modifier = Modifier.weight(.6f), verticalAlignment = Alignment.CenterVertically) {
                    // A non-filling weight lets a long PO shrink and wrap instead of pushing the
                    // edit icon out. A short PO keeps the icon right beside it.
                    UrText(item.po, Modifier.weight(1f, false), style = themeTypo.bodyLarge)
                    if (showEditButton) {
                        // Keyed on the callback and the item so the click handler never calls a
                        // stale callback or edits a previous item, while staying the same instance
                        // across other recompositions.
                        val onEditClick = remember(onEditPurchaseOrderClicked, item) {
                            // A true result also resets the flag to false.
                            fun() {
                                // The callback reports false when the PO can't be updated
                                showNoUpdatablePoError.value = !onEditPurchaseOrderClicked(item)
                            }
                        }
                        UrIconButton(
                            onClick = onEditClick,
                            modifier = Modifier
                                .size(24.dp)
                                .padding(start = spacing.small),
                            content = { Icon(painterResource(id = R.drawable.icon_edit_18dp), null) }
                        )
                    }
                }
            }
            // The ordered-by line is shown only for items that are not work orders.
            if (!item.isWorkOrder()) {
                InvoiceDetailsItem(stringResource(R.string.invoice_ordered_by_label), item.orderedBy)
            }
        }
        ViewPdfButton(this, item, onViewPdfClicked, showViewPdfButton)

        if (showNoUpdatablePoError.value) {
            // No keys are needed because the handler only touches the remembered state holder.
            val onDismiss = remember {
                fun() {
                    showNoUpdatablePoError.value = false
                }
            }
            MessageDialog(
                onDismiss,
                title = stringResource(R.string.po_cannot_be_updated_title),
                body = stringResource(R.string.po_cannot_be_updated_body)
            )
        }
    }
}
