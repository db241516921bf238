/*
 * Fetches the accounting code titles for one account by passing the AccountId held in Params to
 * the titles repository, returning its list unchanged and letting any exception from the
 * repository reach the caller.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.usecases

import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeTitle
import com.elterel.unitedrentals.urshared.accountingcodes.repository.AccountingCodeTitlesRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

class GetAccountingCodeTitleUseCase(
    private val accountingCodeAllocationsRepository: AccountingCodeTitlesRepository,
    private val params: Params,
) {
    suspend fun execute(): List<AccountingCodeTitle> {
        return accountingCodeAllocationsRepository.get(
            AccountingCodeTitlesRepository.Params(
                params.accountId
            )
        )
    }

    class Params(val accountId: AccountId)
}
