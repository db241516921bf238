/*
 * Gives shared telematics code the id of the default account, or the fixed NO_ACCOUNT_ID marker
 * when there is no default account or it has no id.
 */
package com.elterel.unitedrentals.shared

import com.elterel.unitedrentals.urshared.telematics.repository.AccountRepository

class SharedAccountRepository(
    private val accountRepository: com.elterel.unitedrentals.entities.accounts.AccountRepository
) : AccountRepository {

    override suspend fun getId(): String {
        return accountRepository.getDefaultAccount()?.id?.value ?: NO_ACCOUNT_ID
    }

    companion object {
        const val NO_ACCOUNT_ID = "NO_ACCOUNT_ID"
    }
}
