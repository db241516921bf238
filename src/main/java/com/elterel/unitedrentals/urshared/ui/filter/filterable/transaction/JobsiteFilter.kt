/*
 * Transaction filter tagged JOBSITE that passes the list and chosen jobsite ids to the
 * filterByJobsite extension, which holds the matching rule.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterByJobsite

data class JobsiteFilter(val jobsiteIds : List<String>) : FilterableTransaction {

    override fun type() : FilterType = FilterType.JOBSITE

    override fun filter(transactions : List<Transaction>) = transactions.filterByJobsite(jobsiteIds)
}
