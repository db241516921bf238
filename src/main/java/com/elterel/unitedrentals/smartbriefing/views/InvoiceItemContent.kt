/*
 * Renders one invoice row of a lazy list as a callable item-content object: it fetches the invoice
 * at the given index, works out its selection from the shared UI state, and forwards both
 * callbacks with that invoice. The callbacks are wrapped so callers receive the row's invoice, not
 * an index.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceGroup
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoicesUiState
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * Lazy item content for a single invoice row in the invoices tab, followed by a divider
 * unless it is the last invoice of its group.
 */
internal class InvoiceItemContent(
    private val items: List<Any>,
    private val uiState: SmartBriefingInvoicesUiState,
    private val onInvoiceSelectionChange: (Invoice) -> Unit,
    private val onInvoiceClick: (Invoice) -> Unit,
    private val group: SmartBriefingInvoiceGroup
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The entry at this index must be an Invoice; any other item type makes the cast throw
        // ClassCastException.
        val invoice = items[index] as Invoice
        // Selection is matched on the invoice's composedId, so two rows sharing a composedId show
        // the same selection state.
        val isSelected = invoice.invoiceId.composedId in uiState.selectedInvoiceIds
        InvoiceListItem(
            invoice = invoice,
            isSelected = isSelected,
            onSelectionChange = { onInvoiceSelectionChange(invoice) },
            onInvoiceClick = { onInvoiceClick(invoice) }
        )
        // The divider goes between rows only: with three invoices in the group (lastIndex 2),
        // indices 0 and 1 get a divider and index 2 does not.
        if (index < group.invoices.lastIndex) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = DividerDefaults.Thickness,
                color = themeColor.surfaceVariant
            )
        }
    }
}
