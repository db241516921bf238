/*
 * Keeps the invoices list screen's non-filter state as read-only StateFlows, each backed by a
 * private MutableStateFlow that only its own setter and onAccountChanged write, alongside three
 * volatile plain fields for the current query and the per-tab filterable snapshots. Open and
 * closed tabs keep separate sort orders, both starting at Default. Once register has handed this
 * holder to the notifier, an account change clears the invoice service, puts every flow and field
 * back to its starting value and empties the filter store.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortOrder
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterStore
import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * UI state for the invoices list screen.
 *
 * Holds the non-filter slice: selection, search query, sort, tab, search-bar visibility,
 * and filterable snapshots. Includes [register] / [AccountChangeObserver] wiring: on
 * account change this holder clears [InvoiceService] and the in-memory invoice list state,
 * and resets the [InvoiceFilterStore].
 */
class InvoicesListStateHolder(
    private val invoiceService: InvoiceService,
    private val invoiceFilterStore: InvoiceFilterStore
) : AccountChangeObserver {
    private val _selectionState = MutableStateFlow(InvoiceSelectionState())
    val selectionState: StateFlow<InvoiceSelectionState> = _selectionState.asStateFlow()

    private val _isSearchBarVisible = MutableStateFlow(false)
    val isSearchBarVisible: StateFlow<Boolean> = _isSearchBarVisible.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _openSortOrder = MutableStateFlow(InvoiceSortOrder.Default)
    val openSortOrder: StateFlow<InvoiceSortOrder> = _openSortOrder.asStateFlow()

    private val _closedSortOrder = MutableStateFlow(InvoiceSortOrder.Default)
    val closedSortOrder: StateFlow<InvoiceSortOrder> = _closedSortOrder.asStateFlow()

    private val _selectedTab = MutableStateFlow(InvoiceTab.Open)
    val selectedTab: StateFlow<InvoiceTab> = _selectedTab.asStateFlow()

    /**
     * A plain field apart from the searchQuery flow; nothing here keeps the two in step, and only
     * onAccountChanged resets both together.
     */
    @Volatile
    var currentSearchQuery: String = ""

    /**
     * Volatile makes each newly assigned list visible to other threads, but a read followed by a
     * write of this field is not atomic.
     */
    @Volatile
    var openFilters: List<FilterableInvoice> = emptyList()

    @Volatile
    var closedFilters: List<FilterableInvoice> = emptyList()

    fun setSelectionState(state: InvoiceSelectionState) {
        _selectionState.value = state
    }

    /**
     * StateFlow.update retries the transform when another writer changes the value first, so the
     * transform may run more than once and should have no side effects; setSelectionState instead
     * overwrites without reading.
     */
    fun updateSelectionState(transform: (InvoiceSelectionState) -> InvoiceSelectionState) {
        _selectionState.update(transform)
    }

    fun setIsSearchBarVisible(visible: Boolean) {
        _isSearchBarVisible.value = visible
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun setOpenSortOrder(order: InvoiceSortOrder) {
        _openSortOrder.value = order
    }

    fun setClosedSortOrder(order: InvoiceSortOrder) {
        _closedSortOrder.value = order
    }

    fun setSelectedTab(tab: InvoiceTab) {
        _selectedTab.value = tab
    }

    /**
     * Until this runs, account changes don't reach onAccountChanged.
     */
    fun register(accountChangeNotifier: AccountChangeNotifier) {
        accountChangeNotifier.registerViewModel(this)
    }

    /**
     * Clears invoice-list UI state, defaults the visible tab to Open, and clears filter
     * sheet state (filterables + selections + [InvoiceFilterStore]) on account change.
     */
    override suspend fun onAccountChanged() {
        invoiceService.clear()
        _selectionState.value = InvoiceSelectionState()

        _isSearchBarVisible.value = false
        _searchQuery.value = ""
        currentSearchQuery = ""
        _openSortOrder.value = InvoiceSortOrder.Default
        _closedSortOrder.value = InvoiceSortOrder.Default
        _selectedTab.value = InvoiceTab.Open

        // Snapshots and the store are reset together so neither tab's filter sheet keeps data from
        // the previous account; the store gets empty invoice lists and fresh TabFilterOptions for
        // both tabs.
        openFilters = emptyList()
        closedFilters = emptyList()
        invoiceFilterStore.clearFilters(notifyApplied = false)
        invoiceFilterStore.setAvailableInvoices(emptyList(), emptyList())
        invoiceFilterStore.setTabOptions(TabFilterOptions(), TabFilterOptions())
    }
}
