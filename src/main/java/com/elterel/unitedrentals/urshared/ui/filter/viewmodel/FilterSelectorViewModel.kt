/*
 * Holds the state for one filter type's picker, keeping the filter already applied in the shared
 * FilterStore apart from a pending choice the user is still editing, plus a count of how many
 * transactions that choice would leave. Construction seeds state from the store, then starts a
 * preview count, a load of selectable items from TransactionsService and a collector of store
 * changes. selectFilter, cancel and clearSelection change only the pending choice and refresh the
 * count; applyFilter writes the pending choice to the store. Each new count cancels the job of the
 * previous one.
 */
package com.elterel.unitedrentals.urshared.ui.filter.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.tally
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.urshared.ui.filter.FilterSource
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.toTransactionFilterInput
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.StatusFilter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FilterSelectorViewModel(
    private val filterType: FilterType,
    private val source: FilterSource,
    private val filterStore: FilterStore,
    private val transactionsService: TransactionsService,
    private val invoiceService: InvoiceService? = null,
    private val backgroundDispatcher: CoroutineContext = Dispatchers.Default
) : ViewModel() {

    /**
     * Both currentFilter and pendingFilter start as the applied filter, so hasPendingChanges is
     * false until the user picks something; previewCount stays 0 until the first job started in
     * init finishes.
     */
    private val _uiState = MutableStateFlow(
        FilterSelectorUiState(
            filterType,
            getAvailableTransactions(),
            currentFilter = getCurrentAppliedFilter(),
            pendingFilter = getCurrentAppliedFilter(),
            previewCount = 0,
            filterItems = emptyList(),
            isLoading = false
        )
    )

    private fun getAvailableTransactions(): List<Transaction> = filterStore.availableTransactions

    val uiState: StateFlow<FilterSelectorUiState> = _uiState.asStateFlow()
    /**
     * Latest preview coroutine, kept so the next request or onCleared can cancel it.
     */
    private var previewJob: Job? = null

    /**
     * Runs after the state fields above are set, since it is declared below them.
     */
    init {
        recalculatePreviewCount(getCurrentAppliedFilter())
        loadFilterItems()
        observeFilterStoreChanges()
    }

    private fun observeFilterStoreChanges() {
        viewModelScope.launch {
            filterStore.filters.collect {
                val currentFilterForType = getCurrentAppliedFilter()
                // Pending follows the store only if the user had not diverged: with current A and
                // pending A, a store change to B makes both B; with pending C, C is kept.
                _uiState.update { state ->
                    if (state.currentFilter != currentFilterForType) {
                        state.copy(
                            currentFilter = currentFilterForType,
                            pendingFilter = if (state.pendingFilter == state.currentFilter) currentFilterForType else state.pendingFilter
                        )
                    } else {
                        state
                    }
                }
            }
        }
    }

    fun selectFilter(filter: FilterableTransaction?) {
        _uiState.update { currentState ->
            currentState.copy(
                pendingFilter = filter
            )
        }
        recalculatePreviewCount(filter)
    }

    private fun recalculatePreviewCount(filter: FilterableTransaction?) {
        // Cancels a superseded count so a slower earlier job is less likely to overwrite a newer
        // selection's count.
        previewJob?.cancel()

        previewJob = viewModelScope.launch {
            val previewCount = withContext(backgroundDispatcher) {
                calculatePreviewCount(filter)
            }
            _uiState.update { currentState ->
                currentState.copy(
                    previewCount = previewCount
                )
            }
        }
    }

    @VisibleForTesting
    internal fun calculatePreviewCount(filter: FilterableTransaction?): Int {
        // Starts from the other types' filters that apply to this source, skipping this type so
        // the candidate replaces the applied filter of this type instead of stacking on it.
        val existingFilters = filterStore.currentFilters
            .filter { it.type() != filterType && source.isFilterTypeApplicable(it.type()) }
        var updatedTransactions = getAvailableTransactions()
        // Each filter narrows the result of the one before it, in the store's order.
        existingFilters.forEach {
            updatedTransactions = it.filter(updatedTransactions)
        }
        // Null means no filter of this type, so the count covers everything the other filters
        // leave.
        if (filter == null) {
            return updatedTransactions.tally()
        }
        // Only a StatusFilter passes its statuses to tally; every other filter tallies with an
        // empty list.
        val statuses = (filter as? StatusFilter)?.statuses ?: emptyList()

        return filter.filter(updatedTransactions).tally(statuses)
    }

    fun applyFilter() {
        // Reads the pending choice before touching the store. Null removes this type's filter
        // instead of adding one.
        val filterToApply = _uiState.value.pendingFilter

        if (filterToApply != null) {
            filterStore.addFilter(filterToApply)
        } else {
            filterStore.removeFilterByType(filterType)
        }
        _uiState.update { currentState ->
            currentState.copy(
                currentFilter = filterToApply,
            )
        }

    }

    fun cancel() {
        // Discards the pending choice by rereading the applied filter from the store, then
        // recounts for it.
        val currentFilter = getCurrentAppliedFilter()
        _uiState.update { currentState ->
            currentState.copy(
                pendingFilter = currentFilter
            )
        }
        recalculatePreviewCount(currentFilter)
    }


    fun clearSelection() {
        selectFilter(null)
    }

    @VisibleForTesting
    internal fun getCurrentAppliedFilter(): FilterableTransaction? {
        return filterStore.currentFilters.find { it.type() == filterType }
    }

    fun hasPendingChanges(): Boolean {
        // Compares with equals, so choosing a filter equal to the applied one counts as no change.
        return _uiState.value.pendingFilter != _uiState.value.currentFilter
    }

    fun loadFilterItems() {
        viewModelScope.launch {
            _uiState.update { state -> state.copy(isLoading = true) }

            try {
                // Unlike the preview count, this input also includes this type's own applied
                // filter.
                val filters = filterStore.currentFilters.filter { source.isFilterTypeApplicable(it.type()) }
                val input = filters.toTransactionFilterInput()
                // Invoices are fetched only on the dashboard and only for the jobsite, purchase
                // order and ordered-by types; every other case passes an empty list.
                val invoices = if (source == FilterSource.DASHBOARD && (
                            filterType == FilterType.JOBSITE ||
                            filterType == FilterType.PURCHASE_ORDER ||
                            filterType == FilterType.ORDERED_BY
                        )) {
                    loadDashboardInvoices()
                } else {
                    emptyList()
                }
                val items = transactionsService.getFilterByType(
                    filterType,
                    input,
                    invoices
                )
                _uiState.update { state ->
                    state.copy(filterItems = items, isLoading = false)
                }
            } catch (e: Exception) {
                _uiState.update { state ->
                    state.copy(filterItems = emptyList(), isLoading = false)
                }
            }
        }
    }

    private suspend fun loadDashboardInvoices(): List<Invoice> {
        // A missing service or a failed Result both yield an empty list.
        return invoiceService?.getOpenInvoices(false)?.getOrNull() ?: emptyList()
    }

    public override fun onCleared() {
        super.onCleared()
        // Stops any preview count still running when the view model is cleared.
        previewJob?.cancel()
    }

}
