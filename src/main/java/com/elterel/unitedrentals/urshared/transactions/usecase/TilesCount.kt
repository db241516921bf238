/*
 * Computes the account status tile counts by passing every transaction, unfiltered, to the
 * builder's accountStatusCountsMapper.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.AccountStatusCounts

internal fun DashboardDataBuilder.tilesCount(transactions: List<Transaction>): AccountStatusCounts =
    accountStatusCountsMapper.fromRentableListItems(transactions)
