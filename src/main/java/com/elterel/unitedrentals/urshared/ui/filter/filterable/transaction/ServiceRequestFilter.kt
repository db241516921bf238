/*
 * Wraps a service-request flag as a transaction filter that delegates to filterByServiceRequest
 * and reports the SERVICE_REQUEST filter type.
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction

import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.filterByServiceRequest

data class ServiceRequestFilter(val hasServiceRequest: Boolean) : FilterableTransaction {
    /**
     * The flag is passed through unchanged, and filterByServiceRequest decides which transactions
     * true and false select.
     */
    override fun filter(transactions: List<Transaction>): List<Transaction> = transactions.filterByServiceRequest(hasServiceRequest)

    override fun type(): FilterType = FilterType.SERVICE_REQUEST
}
