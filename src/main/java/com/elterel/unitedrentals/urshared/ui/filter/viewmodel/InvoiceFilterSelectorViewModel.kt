/*
 * Backs a single invoice filter type within one invoice tab: it holds an applied filter and a
 * pending selection, and it shows a preview count of matching invoices. At construction it reads
 * the filter already in InvoiceFilterStore for this type, and it reads that tab's option items and
 * their counts. selectFilter and clearSelection change only the pending state. applyFilter writes
 * the pending filter to the store, and cancel reloads it from the store.
 * createFilterFromSelectedIds and getSelectedIds convert between id lists and filter objects.
 */
package com.elterel.unitedrentals.urshared.ui.filter.viewmodel

import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceJobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceOrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoicePurchaseOrderFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceStatusFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceTypeFilter
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterStore
import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceTab
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * ViewModel for the Invoice Filter Selector screen.
 * Handles preview count calculation and filter selection.
 */
class InvoiceFilterSelectorViewModel(
    private val filterType: InvoiceFilterType,
    private val tab: InvoiceTab,
    private val invoiceFilterStore: InvoiceFilterStore
) : ViewModel() {

    /**
     * Property initializers run in declaration order, so this must stay above _uiState, which
     * reads it.
     */
    private val initialFilter: FilterableInvoice? = getCurrentAppliedFilter()

    /**
     * Current and pending start equal, so hasPendingChanges is false until the user selects
     * something.
     */
    private val _uiState = MutableStateFlow(
        InvoiceFilterSelectorUiState(
            filterType = filterType,
            currentFilter = initialFilter,
            pendingFilter = initialFilter,
            previewCount = calculatePreviewCount(initialFilter),
            filterItems = filterItemsFor(filterType)
        )
    )
    val uiState: StateFlow<InvoiceFilterSelectorUiState> = _uiState.asStateFlow()

    private fun getTabOptions(): TabFilterOptions {
        return invoiceFilterStore.getTabOptions(tab)
    }

    fun selectFilter(filter: FilterableInvoice?) {
        _uiState.update {
            it.copy(pendingFilter = filter, previewCount = calculatePreviewCount(filter))
        }
    }

    /**
     * Adds up the counts of the option items whose ids match the filter, and ids with no matching
     * item add 0. For example, statuses A and B with counts 3 and 5 give 8. A repeated id is
     * counted twice. A null filter, and range filters reaching else, both give the total of all
     * status item counts.
     */
    private fun calculatePreviewCount(filter: FilterableInvoice?): Int {
        val options = getTabOptions()
        return when (filter) {
            null -> options.statusItems.sumOf { it.count }
            is InvoiceStatusFilter -> filter.statuses.sumOf { status ->
                options.statusItems.find { it.id == status.name }?.count ?: 0
            }

            is InvoiceTypeFilter -> filter.invoiceTypes.sumOf { typeId ->
                options.typeItems.find { it.id == typeId }?.count ?: 0
            }

            is InvoiceJobsiteFilter -> filter.jobsiteIds.sumOf { id ->
                options.jobsiteItems.find { it.id == id }?.count ?: 0
            }

            is InvoicePurchaseOrderFilter -> filter.purchaseOrderIds.sumOf { id ->
                options.purchaseOrderItems.find { it.id == id }?.count ?: 0
            }

            is InvoiceOrderedByFilter -> filter.orderedByIds.sumOf { id ->
                options.orderedByItems.find { it.id == id }?.count ?: 0
            }

            else -> options.statusItems.sumOf { it.count }
        }
    }

    /**
     * Date and balance ranges have no selectable items, so they get an empty list.
     */
    private fun filterItemsFor(type: InvoiceFilterType): List<ItemsFilter> = when (type) {
        InvoiceFilterType.STATUS -> getTabOptions().statusItems
        InvoiceFilterType.INVOICE_TYPE -> getTabOptions().typeItems
        InvoiceFilterType.JOBSITE -> getTabOptions().jobsiteItems
        InvoiceFilterType.PURCHASE_ORDER -> getTabOptions().purchaseOrderItems
        InvoiceFilterType.ORDERED_BY -> getTabOptions().orderedByItems
        InvoiceFilterType.DATE_RANGE,
        InvoiceFilterType.BALANCE_RANGE -> emptyList()
    }

    /**
     * A null pending filter removes this type's filter from the store rather than adding an empty
     * one. Then currentFilter is updated so hasPendingChanges turns false.
     */
    fun applyFilter() {
        val filter = _uiState.value.pendingFilter
        if (filter != null) {
            invoiceFilterStore.addFilter(filter)
        } else {
            invoiceFilterStore.removeFilterByType(filterType)
        }
        _uiState.update {
            it.copy(currentFilter = filter)
        }
    }

    /**
     * Cancel re-reads the store instead of copying currentFilter, so any change made to the store
     * elsewhere is picked up. The preview count is recalculated to match.
     */
    fun cancel() {
        val applied = getCurrentAppliedFilter()
        _uiState.update {
            it.copy(
                pendingFilter = applied,
                previewCount = calculatePreviewCount(applied)
            )
        }
    }

    fun clearSelection() {
        selectFilter(null)
    }

    /**
     * Only the first stored filter of this type is used if several exist.
     */
    private fun getCurrentAppliedFilter(): FilterableInvoice? {
        return invoiceFilterStore.currentFilters.find { it.type() == filterType }
    }

    /**
     * Compares the two filters with equals, so the result depends on how the filter classes define
     * equality.
     */
    fun hasPendingChanges(): Boolean {
        return _uiState.value.pendingFilter != _uiState.value.currentFilter
    }

    /**
     * An empty id list returns null, which applyFilter treats as clearing this filter type.
     */
    fun createFilterFromSelectedIds(ids: List<String>): FilterableInvoice? {
        return if (ids.isEmpty()) {
            null
        } else {
            when (filterType) {
                InvoiceFilterType.STATUS -> {
                    // Ids that match no InvoiceStatus name are dropped, and if none match, the
                    // result is null.
                    val statuses = ids.mapNotNull { id ->
                        InvoiceStatus.entries.find { it.name == id }
                    }
                    if (statuses.isNotEmpty()) InvoiceStatusFilter(statuses) else null
                }
                // The non-status list types wrap the ids unchanged, with no check against the
                // tab's option items.
                InvoiceFilterType.INVOICE_TYPE -> InvoiceTypeFilter(ids)
                InvoiceFilterType.JOBSITE -> InvoiceJobsiteFilter(ids)
                InvoiceFilterType.PURCHASE_ORDER -> InvoicePurchaseOrderFilter(ids)
                InvoiceFilterType.ORDERED_BY -> InvoiceOrderedByFilter(ids)
                InvoiceFilterType.DATE_RANGE, InvoiceFilterType.BALANCE_RANGE -> null
            }
        }
    }

    /**
     * Converts back to ids in the form createFilterFromSelectedIds accepts, with status names for
     * statuses. Range filters and a null pending filter give an empty list.
     */
    fun getSelectedIds(): List<String> {
        val filter = _uiState.value.pendingFilter ?: return emptyList()
        return when (filter) {
            is InvoiceStatusFilter -> filter.statuses.map { it.name }
            is InvoiceTypeFilter -> filter.invoiceTypes.map { it }
            is InvoiceJobsiteFilter -> filter.jobsiteIds
            is InvoicePurchaseOrderFilter -> filter.purchaseOrderIds
            is InvoiceOrderedByFilter -> filter.orderedByIds
            else -> emptyList()
        }
    }
}
