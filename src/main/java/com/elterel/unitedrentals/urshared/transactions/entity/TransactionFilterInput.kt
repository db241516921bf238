package com.elterel.unitedrentals.urshared.transactions.entity

/**
 * Every field has a default, so TransactionFilterInput() gives empty lists, a blank search and all
 * four flags false.
 */
data class TransactionFilterInput(
    val status: List<TransactionStatus> = emptyList(),
    val equipment: List<String> = emptyList(),
    val jobsite: List<String> = emptyList(),
    val purchaseOrder: List<String> = emptyList(),
    val orderedBy: List<String> = emptyList(),
    val contractID: List<String> = emptyList(),
    val contact: List<String> = emptyList(),
    val search: String = "",
    val hasServiceRequest: Boolean = false,
    val isBulkItem: Boolean = false,
    val merge: Boolean = false,
    val isPrimaryTransaction: Boolean = false
)
