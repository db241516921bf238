/*
 * Wraps a search text as a transaction filter that hands the list to filterBySearch and reports
 * the SEARCH filter type.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterBySearch

/**
 * As a data class, two filters with equal text compare equal.
 */
data class SearchFilter(val searchText: String) : FilterableTransaction {
    override fun filter(transactions: List<Transaction>): List<Transaction> = transactions.filterBySearch(searchText)

    override fun type(): FilterType = FilterType.SEARCH
}
