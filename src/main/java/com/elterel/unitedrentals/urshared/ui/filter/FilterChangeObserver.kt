package com.elterel.unitedrentals.urshared.ui.filter

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction

/**
 * Observer interface for components that need to react to filter changes.
 */
interface FilterChangeObserver {
    companion object {
        /**
         * Every implementor's default log line uses this one tag.
         */
        const val TAG = "FilterChangeObserver"
    }
    
    /**
     * Called when a filter has been added to the applied filters.
     */
    suspend fun onFilterAdded(filter: FilterableTransaction)

    /**
     * Called when a filter has been removed from the applied filters.
     */
    suspend fun onFilterRemoved(filter: FilterableTransaction)

    /**
     * Called when the entire filter list has been updated.
     */
    suspend fun onFiltersApplied(filters: List<FilterableTransaction>)

    /**
     * Logs a filter change notification for this observer.
     */
    suspend fun logFilterChangeInfo(logger: SharedLogger, event: String) {
        // this::class resolves to the implementing class at runtime, so each observer logs under
        // its own name.
        logger.info(TAG, "Filter change notification ($event): ${this::class.simpleName}")
    }
}
