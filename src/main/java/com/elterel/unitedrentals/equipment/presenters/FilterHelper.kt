/*
 * Declares the filtering contract used by the equipment list presenters. Callers load
 * transactions, set selected values per FilterCategory and a search text, then read back either
 * the matching transactions or the TransactionFilterInput that describes them. The reset methods
 * each clear one part of that state.
 */
package com.elterel.unitedrentals.equipment.presenters

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionFilterInput
import kotlin.Pair
import kotlinx.coroutines.flow.MutableStateFlow

interface FilterHelper {
    fun resetQuerySearch()
    fun resetAll()
    fun resetItems()
    fun resetCategories()
    fun removeCategory(filterCategory: FilterCategory)
    /**
     * Excluded categories are given by enum constant name, and null excludes nothing; with
     * applyQuerySearch false, the search text is left out of the match.
     */
    fun getFilteredTransactions(excludedCategories: List<String>? = null, applyQuerySearch: Boolean = true):List<Transaction>
    fun getFilterCategories(excludedCategories: List<String>? = null): Map<FilterCategory, List<String>>
    fun setTransactions(transactions: List<Transaction>)
    fun updateFilterCategories(filters: List<Pair<FilterCategory, List<String>>>)
    fun getTransactionFilterInput(
        excludedCategories: List<String>?,
        applyQuerySearch: Boolean = true
    ): TransactionFilterInput
    fun hasNoContractIdForFilter(transactions: List<Transaction>): Boolean

    val allTransactions: List<Transaction>
    val querySearch: MutableStateFlow<String>

    fun updateFilterCategoriesOnFilterStore(filters: List<Pair<FilterCategory, List<String>>>)
}
