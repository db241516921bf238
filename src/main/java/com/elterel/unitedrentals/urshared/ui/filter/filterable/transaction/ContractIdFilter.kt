/*
 * Transaction filter tagged CONTRACT_ID that passes the list and chosen contract ids to the
 * filterByContractId extension, which holds the matching rule.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterByContractId

data class ContractIdFilter(val contractIds: List<String>) : FilterableTransaction {
    override fun filter(transactions: List<Transaction>) = transactions.filterByContractId(contractIds)
    override fun type() = FilterType.CONTRACT_ID
}
