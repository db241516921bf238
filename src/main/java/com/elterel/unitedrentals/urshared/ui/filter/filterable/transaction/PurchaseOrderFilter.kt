/*
 * Transaction filter tagged PURCHASE_ORDER that passes the list and chosen purchase-order ids to
 * the filterByPurchaseOrder extension, which holds the matching rule.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterByPurchaseOrder

data class PurchaseOrderFilter(val purchaseOrderIds: List<String>) : FilterableTransaction {
    override fun filter(transactions: List<Transaction>) = transactions.filterByPurchaseOrder(purchaseOrderIds)
    override fun type() = FilterType.PURCHASE_ORDER
}
