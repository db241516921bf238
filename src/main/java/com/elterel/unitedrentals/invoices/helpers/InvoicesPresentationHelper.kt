/*
 * Builds the label text and color for the jobsite and ordered-by filter buttons. Both public
 * methods pass their list and their own prompt to one routine, which chooses between a
 * selected-count label and the prompt.
 */
package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.invoices.InvoicesTextProvider
import com.elterel.unitedrentals.invoices.filters.FiltersPresentationTextData
import com.elterel.unitedrentals.invoices.filters.InvoiceJobsiteListItem
import com.elterel.unitedrentals.invoices.filters.InvoiceOrderedByListItem
import com.elterel.unitedrentals.invoices.filters.InvoiceSelectionListItem
import com.elterel.unitedrentals.invoices.filters.TextPresentationColor

class InvoicesPresentationHelper(val textProvider: InvoicesTextProvider) {

    private fun getTextAndColorForSelectionFilter(
        currentValue: List<InvoiceSelectionListItem>,
        selectText: String
    ): FiltersPresentationTextData {
        // Counts the selected items. For example, with three items of which two are selected, the
        // label is "2 " followed by selectedLabel in PRIMARY. With an empty list or no selection,
        // the prompt is shown in ON_SECONDARY.
        val selectedItemCount = currentValue.sumOf {
            if (it.isItemSelected()) 1 else 0
        }
        return if (selectedItemCount > 0) {
            FiltersPresentationTextData(
                "$selectedItemCount ${textProvider.selectedLabel}",
                TextPresentationColor.PRIMARY
            )
        } else {
            FiltersPresentationTextData(
                selectText,
                TextPresentationColor.ON_SECONDARY
            )
        }
    }

    fun getTextAndColorForJobsiteFilter(
        currentValue: List<InvoiceJobsiteListItem>
    ): FiltersPresentationTextData {
        return getTextAndColorForSelectionFilter(
            currentValue, textProvider.getSelectAJobsiteLabel()
        )
    }

    fun getTextAndColorForOrderedByFilter(currentValue: List<InvoiceOrderedByListItem>): FiltersPresentationTextData {
        return getTextAndColorForSelectionFilter(
            currentValue, textProvider.getSelectOrderedByLabel()
        )
    }
}
