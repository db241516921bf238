/*
 * Transaction filter tagged CONTACT that passes the list and chosen contact names to the
 * filterByContact extension, which holds the matching rule.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterByContact

data class ContactFilter(val contactNames: List<String>) : FilterableTransaction {
    override fun filter(transactions: List<Transaction>) = transactions.filterByContact(contactNames)
    override fun type() = FilterType.CONTACT
}
