/*
 * Fetches one onsite contact by id within the user's default account. The repository's nullable
 * result is returned wrapped by asResult, so a contact that is not found can come back as null.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.usecase

import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContactId
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.OnsiteContactsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * UseCase for retrieving onsite contacts data
 */
class GetOnsiteContactsByIdUseCase(
    private val onsiteContactsRepository: OnsiteContactsRepository,
    private val accountRepository: UserAccountsRepository,
    private val id: OnsiteContactId
) {

    suspend fun execute(): Result<OnsiteContact?> = asResult {
        // The account is looked up again on every call rather than supplied by the caller, so the
        // search is always limited to the default account.
        val account = accountRepository.getDefaultAccount()
        onsiteContactsRepository.getById(
            account,
            id
        )
    }
}
