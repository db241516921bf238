/*
 * Wraps a FilterHelper, which holds the transactions and their filter categories, and keeps
 * Compose state beside it. init resets only that state and leaves the helper's data alone.
 * Transactions go in through setTransactionsAndEnableFilters and come back from the helper, either
 * filtered or whole. Clearing has two strengths: categories only, or categories plus the search
 * query.
 */
package com.elterel.unitedrentals.equipment.list.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.presenters.EquipmentTextProvider
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

class EquipmentFiltersHandler(
    private val filterHelper: FilterHelper,
    private val textProvider: EquipmentTextProvider,
) {

    /**
     * Public so callers can write it; init sets it back to false.
     */
    val hasActiveFilters: MutableState<Boolean> = mutableStateOf(false)
    private val currentlyVisibleFilterScreen: MutableState<FilterCategory?> = mutableStateOf<FilterCategory?>(null)

    fun init() {
        currentlyVisibleFilterScreen.value = null
        hasActiveFilters.value = false
    }

    fun filteredTransactions() = filterHelper.getFilteredTransactions()

    fun getAllTransactions() = filterHelper.allTransactions

    fun setTransactionsAndEnableFilters(transactions: List<Transaction>) {
        filterHelper.setTransactions(transactions)
    }

    fun getTransactionByEquipmentId(id: String): Transaction? {
        // Returns the first match, so a duplicate equipment id yields the earliest transaction;
        // returns null when none matches.
        return getAllTransactions().firstOrNull { it.equipmentId == id }
    }

    fun getErrorTextIfNoContractIdInFilters(transactions: List<Transaction>): String? {
        // When the helper reports no contract id, categories are reset before the message is
        // returned, so a caller that gets text also gets cleared filters.
        return if (filterHelper.hasNoContractIdForFilter(transactions)) {
            filterHelper.resetCategories()
            textProvider.noContractIdSubtitleText()
        } else {
            null
        }
    }

    // A service request filter replaces the status category, otherwise the service request category is dropped
    fun updateFilterCategories(filters: List<Pair<FilterCategory, List<String>>>) {
        if (filters.any { it.first == FilterCategory.SERVICE_REQUEST }) {
            filterHelper.removeCategory(FilterCategory.STATUS)
        } else {
            filterHelper.removeCategory(FilterCategory.SERVICE_REQUEST)
        }
        filterHelper.updateFilterCategoriesOnFilterStore(filters)
    }

    fun onClearFilterCategories() {
        filterHelper.resetCategories()
    }

    fun onClearAllFilters() {
        filterHelper.resetQuerySearch()
        filterHelper.resetCategories()
    }

    fun resetItems() {
        filterHelper.resetItems()
    }
}
