/*
 * Base view model that keeps the selected invoice items in a Compose snapshot list. It exposes
 * screen state and a loading flag as read-only StateFlows that only subclasses can write, through
 * _data and _isLoading. setSelectedItems replaces the whole selection, while onItemChanged only
 * updates entries already in it.
 */
package com.elterel.unitedrentals.invoices.payment

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class SelectedInvoiceListItemsViewModel: ViewModel() {
    val selectedInvoicesListItems = mutableStateListOf<InvoiceListItem>()
    protected val _data =
        MutableStateFlow<CommonViewData?>(null)
    val data: StateFlow<CommonViewData?> = _data.asStateFlow()
    protected val _isLoading = MutableStateFlow(false)
    val loading = _isLoading.asStateFlow()

    /**
     * Swaps in the item with the same invoiceId at the same position; if no selected item matches,
     * nothing changes.
     */
    fun onItemChanged(item: InvoiceListItem) {
        val matchingItemInList =
            selectedInvoicesListItems.find { item.invoiceId == it.invoiceId }
        if (matchingItemInList != null) {
            val itemIndex = selectedInvoicesListItems.indexOf(matchingItemInList)
            selectedInvoicesListItems[itemIndex] = item
        }
    }

    fun setSelectedItems(item: InvoiceListItem) {
        setSelectedItems(listOf(item))
    }

    /**
     * An empty list leaves nothing selected.
     */
    fun setSelectedItems(list: List<InvoiceListItem>) {
        selectedInvoicesListItems.clear()
        selectedInvoicesListItems.addAll(list)
    }
}
