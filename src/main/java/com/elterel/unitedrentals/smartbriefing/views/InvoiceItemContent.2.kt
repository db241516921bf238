package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingMissingPoInvoice
import com.elterel.unitedrentals.util.ui.theme.spacing

/**
 * Renders the composable item for invoice list entries. When provided with the
 * list of [items], it displays each item at the corresponding index in the UI.
 *
 * @property items The list of invoice items to be displayed.
 * @property onInvoiceClick Called when an invoice card is clicked.
 */
internal class InvoiceItemContent(
    private val items: List<SmartBriefingMissingPoInvoice>,
    private val onInvoiceClick: (SmartBriefingMissingPoInvoice) -> Unit
) {

    /**
     * Renders the invoice card at the given [index], followed by a small spacer.
     *
     * @param scope The lazy item scope.
     * @param index The position of the item in the list.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The lazy list's item count must not exceed items.size; an index past the end throws
        // IndexOutOfBoundsException.
        val item = items[index]
        InvoiceCard(item = item, onInvoiceClick = onInvoiceClick)
        // Spacing follows every card, including the last, so the list ends with a small gap.
        Spacer(modifier = Modifier.height(spacing.small))
    }
}
