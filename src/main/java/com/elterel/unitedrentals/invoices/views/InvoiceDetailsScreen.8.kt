package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.invoices.views.components.MessageDialog
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Invoice details card: header, item rows, purchase order row with its edit button,
// ordered-by row, documents section and the purchase order error dialog.
@Composable
private fun InvoiceDetails(
    item: InvoiceListItem,
    callbacks: InvoicesDetailsViewCallbacks,
    hasEditPoPermission: Boolean,
    onEditPurchaseOrderClicked: (invoiceListItem: InvoiceListItem) -> Boolean,
    hasPermissionToViewPdf: Boolean,
    copyShareData: CopyShareData?
) {
    // Plain remember, not rememberSaveable, so an open error dialog is lost on configuration
    // change or when this card leaves composition.
    val showPOErrorDialog = remember {
        mutableStateOf(false)
    }

    // The copy/share menu sits on the outer column, so it covers the documents section as well as
    // the detail rows.
    Column(
        modifier = Modifier
            .withCopyShareMenu(copyShareData)
    ) {
        Column(
            modifier = Modifier
                .padding(spacing.default),
            verticalArrangement =
            Arrangement.spacedBy(spacing.micro)
        ) {
            Header(
                header = stringResource(R.string.invoice_details)
            )

            Spacer(Modifier.height(spacing.default))

            InvoiceDetailsItem(stringResource(R.string.account) + ":", item.accountIdName)
            InvoiceDetailsItem(stringResource(R.string.jobsite) + ":", item.jobsiteName)
            InvoiceDetailsItem(stringResource(R.string.address) + ":", item.jobsiteAddress())
            Row {
                // The 0.4/0.6 weights split the row between label and value, matching the other
                // detail rows.
                UrText(
                    text = stringResource(R.string.po_short_abbr) + ":",
                    style = themeTypo.bodyLarge.bolded(),
                    modifier = Modifier
                        .weight(0.4f)
                        .padding(end = spacing.default)
                )
                Row(
                    modifier = Modifier.weight(0.6f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1f lets the text take the remaining width so the edit button stays at
                    // the row's end.
                    UrText(
                        text = item.po,
                        style = themeTypo.bodyLarge,
                        modifier = Modifier.weight(1f)
                    )
                    // Closed invoices and users without edit permission get no button, and the
                    // purchase order text then fills the whole value column.
                    if (hasEditPoPermission && !item.isClosed) {
                        // The edit callback's result decides whether the error dialog is shown
                        val buttonAction = remember(onEditPurchaseOrderClicked, item) {
                            {
                                // A false result also clears the flag, so a later successful edit
                                // hides a dialog left open.
                                showPOErrorDialog.value =
                                    onEditPurchaseOrderClicked(item)
                            }
                        }
                        UrIconButton(
                            onClick = buttonAction,
                            modifier = Modifier
                                .size(24.dp)
                                .padding(start = spacing.small)
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.edit),
                                contentDescription = null
                            )
                        }
                    }
                }
            }

            // Work orders show no ordered-by row.
            if (!item.isWorkOrder) {
                InvoiceDetailsItem(
                    stringResource(R.string.ordered_by_search_view_hint_value) + ":",
                    item.orderedBy
                )
            }
        }

        DocumentsSection(
            item,
            callbacks,
            hasPermissionToViewPdf = hasPermissionToViewPdf
        )

        if (showPOErrorDialog.value) {
            val onDismiss = remember { { showPOErrorDialog.value = false } }
            MessageDialog(
                onDismiss,
                title = stringResource(R.string.invoices_error_invoice_po_not_updatable_title),
                message = stringResource(R.string.invoices_error_invoice_po_not_updatable_message)
            )
        }
    }
}
