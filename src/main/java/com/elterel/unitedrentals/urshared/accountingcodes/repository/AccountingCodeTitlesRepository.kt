/*
 * Declares a suspending lookup that returns the accounting code titles belonging to one account,
 * passed in as a Params value.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.repository

import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeTitle
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

interface AccountingCodeTitlesRepository {
    suspend fun get(params: Params): List<AccountingCodeTitle>

    data class Params(val accountId: AccountId)
}
