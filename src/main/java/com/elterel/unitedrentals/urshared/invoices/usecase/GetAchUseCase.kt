/*
 * Fetches the ACH entries for the current account inside asResult, so both repository calls yield
 * a single Result.
 */
package com.elterel.unitedrentals.urshared.invoices.usecase

import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach
import com.elterel.unitedrentals.urshared.invoices.repository.AchRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetAchUseCase(
    private val achRepository: AchRepository,
    private val accountRepository: AccountRepository
) {

    suspend fun execute(): Result<List<Ach>> {
        return asResult {
            // The account id is read on every execute, and getAch is called only after this read
            // returns.
            val accountId = accountRepository.getId()
            achRepository.getAch(accountId)
        }
    }
}
