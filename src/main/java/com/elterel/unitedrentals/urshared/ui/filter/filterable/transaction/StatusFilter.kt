/*
 * Wraps a list of transaction statuses as a filter that delegates to filterByStatus and reports
 * the STATUS filter type.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.filterByStatus

/**
 * Data-class equality compares the statuses list element by element, so the same statuses in a
 * different order make an unequal filter.
 */
data class StatusFilter(val statuses: List<TransactionStatus>) : FilterableTransaction {
    override fun filter(transactions: List<Transaction>): List<Transaction> = transactions.filterByStatus(statuses)

    override fun type(): FilterType = FilterType.STATUS
}
