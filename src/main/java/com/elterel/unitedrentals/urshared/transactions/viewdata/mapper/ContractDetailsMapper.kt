/*
 * Builds the contract detail view from the transactions of one contract. Header fields such as
 * contract id, jobsite, dates and the people involved come from the first transaction only. The
 * item list holds every transaction, sorted and mapped to list items, and the two injected helpers
 * do the date formatting and item mapping.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.ContractDetails

class ContractDetailsMapper(
    private val dateFormatter: SharedDateFormatter,
    private val transactionListItemMapper: TransactionListItemMapper,
) {

    fun mapToContractDetails(transactions: List<Transaction>): ContractDetails? {
        // With no transactions there is nothing to read the header from, so the result is null.
        if (transactions.isEmpty()) {
            return null
        }

        val transaction = transactions.first()
        val contractId = transaction.transId
        val jobSiteName = transaction.jobsite?.name
        // A missing jobsite, address, date or person becomes an empty string rather than null.
        val address = transaction.jobsite?.address?.twoLineComposite ?: ""
        val startDate = transaction.startDateTime?.let { dateTime ->
            dateFormatter.formatDate(dateTime, SharedDateTimeFormat.DATE_AND_TIME)
        } ?: ""
        val endDate = transaction.returnDateTime?.let { dateTime ->
            dateFormatter.formatDate(dateTime, SharedDateTimeFormat.DATE_AND_TIME)
        } ?: ""

        // Sorts by name ignoring case, then by equipment id with null treated as empty. Example:
        // items named Lift and lift tie on name and are ordered by equipment id, so a1 comes
        // before B2.
        val comparator = compareBy<Transaction> { transaction ->
            transaction.name.lowercase()
        }.thenBy { transaction ->
            transaction.equipmentId.orEmpty().lowercase()
        }
        val sortedTransactions = transactions.sortedWith(comparator)

        return ContractDetails(
            jobsiteName = jobSiteName ?: "",
            jobsiteAddress = address,
            contractId = contractId ?: "",
            transactionType = transaction.transType,
            startDate = startDate,
            endDate = endDate,
            orderedBy = transaction.rentalDetails?.orderedBy?.name ?: "",
            requester = transaction.requestDetails?.requester?.name ?: "",
            approver = transaction.requestDetails?.approver?.name ?: "",
            actionTransactionId = transaction.id,
            transactions = sortedTransactions.map {
                // A precomputed list item is reused; otherwise the mapper builds one.
                it.transactionListItem
                    ?: transactionListItemMapper.mapEquipmentListItem(it)
            }
        )
    }
}
