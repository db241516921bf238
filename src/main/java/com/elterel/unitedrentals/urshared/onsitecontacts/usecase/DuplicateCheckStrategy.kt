/*
 * Defines pluggable duplicate matching: CheckContactDuplicatesUseCase hands it the account, the
 * names, the resolved phone and an optional email, and gets back a list of duplicates.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.ContactDuplicate

interface DuplicateCheckStrategy {
    suspend fun checkDuplicates(
        account: Account,
        firstName: String,
        lastName: String,
        phone: String?,
        email: String?
    ): List<ContactDuplicate>
}
