/*
 * Looks up possible duplicates of a contact for an account. The phone is passed through
 * PhoneResolver first, then the injected DuplicateCheckStrategy does the matching, and execute
 * returns its list wrapped by asResult.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.ContactDuplicate
import com.elterel.unitedrentals.urshared.profile.entity.PhoneResolver
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class CheckContactDuplicatesUseCase(
    private val phoneResolver: PhoneResolver,
    private val strategy: DuplicateCheckStrategy,
    private val account: Account,
    private val firstName: String,
    private val lastName: String,
    private val phone: String?,
    private val email: String? = null
) {
    suspend fun execute(): Result<List<ContactDuplicate>> = asResult {
        // Only the resolved value reaches the strategy, never the raw input, and a null phone is
        // still handed to resolve.
        val e164 = phoneResolver.resolve(phone)
        strategy.checkDuplicates(account, firstName, lastName, e164, email)
    }
}
