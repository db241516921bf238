/*
 * Carries one account's jobsites and its transactions, as contracts, with an optional account id.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

/**
 * Equality compares all three fields; accountId is null unless given.
 */
data class AllTransactionsModel(
    val jobsites: List<Jobsite>,
    val contracts: List<Transaction>,
    val accountId: String? = null,
)
