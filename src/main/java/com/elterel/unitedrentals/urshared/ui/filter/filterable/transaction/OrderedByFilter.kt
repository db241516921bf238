/*
 * Transaction filter tagged ORDERED_BY that passes the list and chosen orderer ids to the
 * filterByOrderedBy extension, which holds the matching rule.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterByOrderedBy

data class OrderedByFilter(val orderedByIds: List<String>) : FilterableTransaction {
    override fun filter(transactions: List<Transaction>) = transactions.filterByOrderedBy(orderedByIds)
    override fun type() = FilterType.ORDERED_BY
}
