/*
 * Holds invoice filter state in StateFlows: the active filters, the open, closed and combined
 * available invoices, and the options for each tab. Every mutator first replaces the filters list,
 * then launches notifications to the injected notifier in the provided scope, so listeners hear
 * about a change after the new state is already visible. The add paths key filters by type and
 * replace the first filter of that type instead of appending. Setting available invoices
 * reconciles jobsite filters against the chosen scope's invoices, which can prune jobsite ids or
 * remove whole filters.
 */
package com.elterel.unitedrentals.urshared.ui.filter.invoice

import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceFilterScope
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceJobsiteFilter
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Core store for invoice filtering.
 *
 * This store manages the state of active filters, available invoices and per-tab options,
 * reconciles jobsite filters against the available invoices, and reports filter changes
 * through [InvoiceFilterChangeNotifier].
 */
class InvoiceFilterStore(
    private val filterChangeNotifier: InvoiceFilterChangeNotifier,
    coroutineScopeProvider: CoroutineScopeProvider
) {
    /**
     * The scope is read once at construction, and every notification is launched in it, so
     * notifications run asynchronously after the calling method has returned.
     */
    private val coroutineScope: CoroutineScope = coroutineScopeProvider.scope

    private val _filters = MutableStateFlow<List<FilterableInvoice>>(emptyList())
    val filters: StateFlow<List<FilterableInvoice>> = _filters.asStateFlow()

    private val _availableOpenInvoices = MutableStateFlow<List<Invoice>>(emptyList())
    private val _availableClosedInvoices = MutableStateFlow<List<Invoice>>(emptyList())
    /**
     * The combined list is open invoices followed by closed ones; only setAvailableInvoices and
     * clear keep the three lists in step.
     */
    private val _availableInvoices = MutableStateFlow<List<Invoice>>(emptyList())
    val availableInvoices: StateFlow<List<Invoice>> = _availableInvoices.asStateFlow()

    private val _openTabOptions = MutableStateFlow(TabFilterOptions())
    val openTabOptions: StateFlow<TabFilterOptions> = _openTabOptions.asStateFlow()

    private val _closedTabOptions = MutableStateFlow(TabFilterOptions())
    val closedTabOptions: StateFlow<TabFilterOptions> = _closedTabOptions.asStateFlow()

    /**
     * Returns the current value of the filters flow.
     */
    val currentFilters: List<FilterableInvoice>
        get() = _filters.value

    /**
     * Returns the current value of available invoices
     */
    val currentAvailableInvoices: List<Invoice> 
        get() = _availableInvoices.value

    fun getFilters(): List<FilterableInvoice> = _filters.value

    /**
     * Removals are found by equality, so a filter in both the old and new lists is not reported,
     * and new filters get no added notification; passing false for notifyApplied skips the applied
     * event.
     */
    fun setFilters(filters: List<FilterableInvoice>, notifyApplied: Boolean = true) {
        val previousFilters = _filters.value
        _filters.value = filters

        val removedFilters = previousFilters.filter { it !in filters }
        notifyFiltersRemoved(removedFilters)
        if (notifyApplied) {
            notifyFiltersApplied()
        }
    }

    fun addFilter(filter: FilterableInvoice) {
        val current = _filters.value
        // Only the first filter of a matching type is replaced; with [A of type X, B of type Y],
        // adding A2 of type X gives [A2, B].
        val existingIndex = current.indexOfFirst { it.type() == filter.type() }

        _filters.value = if (existingIndex >= 0) {
            current.toMutableList().apply { set(existingIndex, filter) }
        } else {
            current + filter
        }

        notifyFilterAdded(filter)
        notifyFiltersApplied()
    }

    fun addFilters(filters: List<FilterableInvoice>) {
        // Working on one mutable copy lets a later filter in the same batch replace an earlier one
        // of the same type, so two type X filters keep only the second, though both are reported
        // as added.
        val current = _filters.value.toMutableList()

        for (filter in filters) {
            val existingIndex = current.indexOfFirst { it.type() == filter.type() }
            if (existingIndex >= 0) {
                current[existingIndex] = filter
            } else {
                current.add(filter)
            }
        }

        _filters.value = current
        for (filter in filters) {
            notifyFilterAdded(filter)
        }
        notifyFiltersApplied()
    }

    fun removeFilter(filter: FilterableInvoice) {
        val current = _filters.value
        val updated = current.filter { it != filter }

        // An unchanged size means no equal filter was present, so nothing is emitted or notified;
        // all equal copies are removed but only one removal is reported.
        if (updated.size == current.size) return

        _filters.value = updated
        notifyFilterRemoved(filter)
        notifyFiltersApplied()
    }

    fun removeFilterByType(type: InvoiceFilterType) {
        val current = _filters.value
        val removed = current.filter { it.type() == type }
        val updated = current.filter { it.type() != type }

        // The removed list holds every filter of this type and is reported in one batch.
        if (updated.size == current.size) return

        _filters.value = updated
        notifyFiltersRemoved(removed)
        notifyFiltersApplied()
    }

    /**
     * Every previous filter is reported as removed, and an empty previous list still launches a
     * coroutine that does nothing.
     */
    fun clearFilters(notifyApplied: Boolean = true) {
        val previousFilters = _filters.value
        _filters.value = emptyList()
        notifyFiltersRemoved(previousFilters)
        if (notifyApplied) {
            notifyFiltersApplied()
        }
    }

    fun getAvailableInvoices(scope: InvoiceFilterScope = InvoiceFilterScope.ALL): List<Invoice> {
        return when (scope) {
            InvoiceFilterScope.OPEN_ONLY -> _availableOpenInvoices.value
            InvoiceFilterScope.CLOSED_ONLY -> _availableClosedInvoices.value
            InvoiceFilterScope.ALL -> _availableInvoices.value
        }
    }

    /**
     * Sets the available open and closed invoices and drops jobsite filters
     * that no longer match any of them.
     *
     * @param activeScope the Invoice List Scope being considered; Otherwise, we check all of them for jobsite relevance
     */
    fun setAvailableInvoices(
        open: List<Invoice>,
        closed: List<Invoice>,
        activeScope: InvoiceFilterScope = InvoiceFilterScope.ALL
    ) {
        _availableOpenInvoices.value = open
        _availableClosedInvoices.value = closed
        _availableInvoices.value = open + closed
        // Reconciliation uses only the activeScope list, so with OPEN_ONLY a jobsite found only in
        // closed invoices is pruned from the filters.
        dropJobsiteFiltersWithoutAvailableInvoices(activeScope)
    }

    companion object {

        /**
         * Pure core of [dropJobsiteFiltersWithoutAvailableInvoices]: drops the jobsite ids that are
         * not in the [available] invoice list from each [InvoiceJobsiteFilter], and removes any jobsite filter
         * left without a valid jobsite id. Returns the same [filters] instance if nothing needed to change.
         */
        fun reconcileJobsiteFilters(
            filters: List<FilterableInvoice>,
            available: List<Invoice>
        ): List<FilterableInvoice> {
            // Returning the same instance here lets the caller's equality check skip the update
            // and notifications.
            if (filters.none { it is InvoiceJobsiteFilter }) return filters

            // The ids go into a set so that each membership check below is a hash lookup rather
            // than a list scan.
            val availableJobsiteIds = available.mapTo(LinkedHashSet()) { it.jobsite.id }
            return filters.mapNotNull { filter ->
                if (filter is InvoiceJobsiteFilter) {
                    val kept = filter.jobsiteIds.filter { it in availableJobsiteIds }
                    when {
                        // With jobsiteIds [1, 2, 3] and available ids {1, 3}, kept is [1, 3], so a
                        // copy is returned; if all ids are kept the original instance stays, and
                        // if none are kept the filter is dropped.
                        kept.size == filter.jobsiteIds.size -> filter
                        kept.isEmpty() -> null
                        else -> filter.copy(jobsiteIds = kept)
                    }
                } else {
                    filter
                }
            }
        }
    }

    /**
     * Drops any jobsite filters referencing jobsites that are no longer available.
     */
    private fun dropJobsiteFiltersWithoutAvailableInvoices(scope: InvoiceFilterScope) {
        val current = _filters.value
        val updated = reconcileJobsiteFilters(current, getAvailableInvoices(scope))
        // List equality compares elements, so a reconciliation that changed nothing returns here;
        // a change reports removals but sends no applied event.
        if (updated == current) return

        _filters.value = updated
        // A pruned filter counts as removed because its copy with fewer ids no longer equals it,
        // and the copy is not reported as added.
        val removed = current.filter { it !in updated }
        notifyFiltersRemoved(removed)
    }

    /**
     * Returns the saved state for the specified tab.
     */
    fun getTabOptions(tab: InvoiceTab): TabFilterOptions {
        return when (tab) {
            InvoiceTab.Open -> _openTabOptions.value
            InvoiceTab.Closed -> _closedTabOptions.value
        }
    }

    /**
     * Directly sets the tab options for both tabs.
     */
    fun setTabOptions(open: TabFilterOptions, closed: TabFilterOptions) {
        _openTabOptions.value = open
        _closedTabOptions.value = closed
    }

    /**
     * Only the given tab is overwritten; the other tab's options stay as they were.
     */
    fun setTabOptions(tab: InvoiceTab, options: TabFilterOptions) {
        when (tab) {
            InvoiceTab.Open -> _openTabOptions.value = options
            InvoiceTab.Closed -> _closedTabOptions.value = options
        }
    }

    /**
     * Clears all filters, available invoices and tab options,
     * notifying that the (now empty) filters were applied.
     */
    fun clear() {
        // Filters are cleared before the invoices and options, and the applied notification sends
        // the empty filter list.
        clearFilters(notifyApplied = true)
        _availableOpenInvoices.value = emptyList()
        _availableClosedInvoices.value = emptyList()
        _availableInvoices.value = emptyList()
        _openTabOptions.value = TabFilterOptions()
        _closedTabOptions.value = TabFilterOptions()
    }

    private fun notifyFilterAdded(filter: FilterableInvoice) {
        coroutineScope.launch {
            filterChangeNotifier.notifyFilterAdded(filter)
        }
    }

    private fun notifyFilterRemoved(filter: FilterableInvoice) {
        coroutineScope.launch {
            filterChangeNotifier.notifyFilterRemoved(filter)
        }
    }

    /**
     * One coroutine sends the whole batch, so removals from a single call reach the notifier in
     * list order.
     */
    private fun notifyFiltersRemoved(filters: List<FilterableInvoice>) {
        coroutineScope.launch {
            for (filter in filters) {
                filterChangeNotifier.notifyFilterRemoved(filter)
            }
        }
    }

    private fun notifyFiltersApplied() {
        coroutineScope.launch {
            // The filter list is read when the coroutine runs, not when it is launched, so it can
            // reflect changes made after the triggering call.
            filterChangeNotifier.notifyFiltersApplied(_filters.value)
        }
    }

}
