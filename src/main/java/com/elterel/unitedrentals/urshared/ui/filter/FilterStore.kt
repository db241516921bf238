package com.elterel.unitedrentals.urshared.ui.filter

import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * FilterStore is responsible for managing the state of filters in the application.
 */
class FilterStore(
    private val filterChangeNotifier: FilterChangeNotifier,
    coroutineScopeProvider: CoroutineScopeProvider
) {
    private val scope = coroutineScopeProvider.scope

    private val _filters = MutableStateFlow<List<FilterableTransaction>>(emptyList())
    /**
     * The current state of active filters
     */
    val filters: StateFlow<List<FilterableTransaction>> = _filters.asStateFlow()

    private val _availableTransactions = MutableStateFlow<List<Transaction>>(emptyList())
    
    /**
     * Gets the current filters.
     */
    val currentFilters: List<FilterableTransaction>
        get() = _filters.value

    /**
     * Gets or sets the available transactions for filtering.
     */
    var availableTransactions: List<Transaction>
        get() = _availableTransactions.value
        set(transactions) { _availableTransactions.value = transactions }

    /**
     * Sets the filters. Removed filters are always notified.
     * 
     * @param filters The filters to set
     * @param notifyApplied Whether to notify that the filters were applied
     */
    fun setFilters(filters: List<FilterableTransaction>, notifyApplied: Boolean = true) {
        val oldFilters = _filters.value
        _filters.value = filters

        // Uses equality, so a filter that is replaced by an equal one counts as kept and is not
        // notified as removed.
        val removedFilters = oldFilters.filter { it !in filters }
        
        notifyFiltersRemoved(removedFilters)
        
        if (notifyApplied) {
            notifyFiltersApplied()
        }
    }

    /**
     * Adds a filter, replacing an existing filter of the same type.
     * 
     * @param filter The filter to add
     */
    fun addFilter(filter: FilterableTransaction) {
        val currentFilters = _filters.value
        val existingIndex = currentFilters.indexOfFirst { it.type() == filter.type() }
        
        val newFilters = if (existingIndex >= 0) {
            // Replacing at the same index keeps the filter's position. The replaced filter is
            // never notified as removed.
            currentFilters.toMutableList().apply { this[existingIndex] = filter }
        } else {
            currentFilters + filter
        }
        
        _filters.value = newFilters
        notifyFilterAdded(filter)
        notifyFiltersApplied()
    }

    /**
     * Adds multiple filters, replacing existing filters of the same type.
     * 
     * @param filters The filters to add
     * @param notifyApplied Whether to notify the added filters and that the filters were applied
     */
    fun addFilters(filters: List<FilterableTransaction>, notifyApplied: Boolean = true) {
        val newFilters = _filters.value.toMutableList()

        for (filter in filters) {
            // This searches the growing list, so two inputs of the same type leave only the later
            // one.
            val existingIndex = newFilters.indexOfFirst { it.type() == filter.type() }
            if (existingIndex >= 0) {
                newFilters[existingIndex] = filter
            } else {
                newFilters.add(filter)
            }
        }
        
        _filters.value = newFilters
        
        // With notifyApplied false, the added notifications are skipped as well.
        if (notifyApplied) {
            for (filter in filters) {
                notifyFilterAdded(filter)
            }
            notifyFiltersApplied()
        }
    }

    /**
     * Removes a filter.
     * 
     * @param filter The filter to remove
     */
    fun removeFilter(filter: FilterableTransaction) {
        val currentFilters = _filters.value
        val newFilters = currentFilters.filter { it != filter }
        
        // Equal sizes mean nothing matched, so there is no state change and no notifications.
        // Every copy equal to filter is removed.
        if (newFilters.size == currentFilters.size) {
            return
        }
        
        _filters.value = newFilters
        
        notifyFilterRemoved(filter)
        notifyFiltersApplied()
    }

    /**
     * Removes filters by type.
     * 
     * @param type The type of filters to remove
     */
    fun removeFilterByType(type: FilterType) {
        val currentFilters = _filters.value
        // Every filter of this type is removed and reported, not just the first.
        val filtersToRemove = currentFilters.filter { it.type() == type }
        val newFilters = currentFilters.filter { it.type() != type }
        
        if (newFilters.size == currentFilters.size) {
            return
        }
        
        _filters.value = newFilters

        notifyFiltersRemoved(filtersToRemove)
        notifyFiltersApplied()
    }

    /**
     * Clears all filters. Removed filters are always notified.
     * 
     * @param notifyApplied Whether to notify that the filters were applied
     */
    fun clearFilters(notifyApplied: Boolean = true) {
        val oldFilters = _filters.value
        _filters.value = emptyList()
        // On an empty list this launches a coroutine that makes no calls.
        notifyFiltersRemoved(oldFilters)
        
        if (notifyApplied) {
            notifyFiltersApplied()
        }
    }

    /**
     * Clears all state including filters and transactions.
     * 
     * @param notifyApplied Whether to notify that the filters were applied
     */
    fun clear(notifyApplied: Boolean = true) {
        clearFilters(notifyApplied)
        _availableTransactions.value = emptyList()
    }

    /**
     * Notifications are fire-and-forget on the provided scope, so callers return before the
     * notifier runs.
     */
    private fun notifyFilterAdded(filter: FilterableTransaction) {
        scope.launch {
            filterChangeNotifier.notifyFilterAdded(filter)
        }
    }

    private fun notifyFilterRemoved(filter: FilterableTransaction) {
        scope.launch {
            filterChangeNotifier.notifyFilterRemoved(filter)
        }
    }

    private fun notifyFiltersRemoved(filters: List<FilterableTransaction>) {
        scope.launch {
            filters.forEach { filterChangeNotifier.notifyFilterRemoved(it) }
        }
    }

    private fun notifyFiltersApplied() {
        scope.launch {
            // Reads the state when the coroutine runs, not when it was launched, so a change made
            // before then is what gets reported.
            filterChangeNotifier.notifyFiltersApplied(_filters.value)
        }
    }
}
