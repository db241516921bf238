/*
 * Immutable record of the strings, transaction type and equipment entries for one contract;
 * ContractDetailsViewDataFactory reads these fields to build the screen's title and view tree.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

data class ContractDetails(
    val jobsiteName: String,
    val jobsiteAddress: String,
    val contractId: String,
    val transactionType: TransactionType,
    val startDate: String,
    val endDate: String,
    val orderedBy: String,
    val requester: String,
    val approver: String,
    val actionTransactionId: String,
    val transactions: List<TransactionListItem>
)
