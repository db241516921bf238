/*
 * Fetches open contracts and reservations for one account by building the matching remote params
 * and returning the remote data source's DTO unchanged.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.transactions.data.TransactionsRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.dto.TransactionsDto

internal suspend fun TransactionsRepository.loadOpenContracts(accountId: AccountId): TransactionsDto {
    // Failures from the remote load are not caught here; the public Result wrapper handles them.
    return transactionsRemoteDataSource.load(
        TransactionsRemoteDataSource.Params.openContractsAndReservations(
            accountId
        )
    )
}
