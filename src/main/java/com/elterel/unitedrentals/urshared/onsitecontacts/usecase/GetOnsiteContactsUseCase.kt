/*
 * Loads the onsite contacts of the user's default account with the load mode given at
 * construction, and keeps only those whose first and last names both have text.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.usecase

import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.OnsiteContactsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetOnsiteContactsUseCase(
    private val onsiteContactsRepository: OnsiteContactsRepository,
    private val accountRepository: UserAccountsRepository,
    private val loadMode: LoadMode
) {

    /**
     * The account lookup, the repository read and the filter all run inside the asResult block, so
     * the caller receives its wrapped form rather than the bare list.
     */
    suspend fun execute() = asResult {
        // The default account is fetched first and passed to getAll, so only that account's
        // contacts come back.
        accountRepository.getDefaultAccount().let { account ->
            onsiteContactsRepository
                .getAll(account, loadMode)
                .values
                // Contacts with a blank first or last name are left out
                .filter { onsiteContact ->
                    listOf(onsiteContact.firstName, onsiteContact.lastName).none { it.isBlank() }
                }
        }
    }
}
