/*
 * Lets callers fetch an account's PINs by id alone, returning the data source's DTO unmapped and
 * uncached, with any failure from load reaching the caller unchanged.
 */
package com.elterel.unitedrentals.urshared.feature.accountpins.repository

import com.elterel.unitedrentals.urshared.feature.accountpins.data.datasource.AccountPinsDataSource
import com.elterel.unitedrentals.urshared.feature.accountpins.data.dto.AccountPinsDto

class AccountPinsRepository(
    private val dataSource: AccountPinsDataSource,
) {
    suspend fun getPins(accountId: String): AccountPinsDto =
        dataSource.load(
            AccountPinsDataSource.Params(
                accountId = accountId,
            ),
        )
}
