/*
 * Fetches pickup requests for one account through the same transactions remote data source as open
 * contracts, using pickup-specific params.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.transactions.data.TransactionsRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.dto.TransactionsDto

internal suspend fun TransactionsRepository.loadPickupRequests(accountId: AccountId): TransactionsDto {
    // The DTO is returned as is, and any failure propagates to the caller.
    return transactionsRemoteDataSource.load(
        TransactionsRemoteDataSource.Params.pickupRequests(accountId)
    )
}
