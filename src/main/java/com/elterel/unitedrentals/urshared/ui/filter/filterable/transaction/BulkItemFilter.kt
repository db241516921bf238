/*
 * Transaction filter tagged BULK_ITEM that hands the whole list and its flag to the shared
 * filterByBulkItem extension, so the matching rule lives there.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterByBulkItem

data class BulkItemFilter(val isBulkItem : Boolean) : FilterableTransaction {

    override fun type() = FilterType.BULK_ITEM

    override fun filter(transactions: List<Transaction>) = transactions.filterByBulkItem(isBulkItem)
}
