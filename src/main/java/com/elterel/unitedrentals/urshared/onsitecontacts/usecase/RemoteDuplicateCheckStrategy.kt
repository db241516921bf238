/*
 * Asks ContactDuplicatesRepository for possible duplicates of the entered details for an account.
 * It then recomputes on the client which of email, first name and last name actually match. The
 * repository's reasons are replaced with that set, and the returned emails are lowercased.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.ContactDuplicate
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.DuplicateReason
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.ContactDuplicatesRepository

class RemoteDuplicateCheckStrategy(
    private val contactDuplicatesRepository: ContactDuplicatesRepository
) : DuplicateCheckStrategy {

    override suspend fun checkDuplicates(
        account: Account,
        firstName: String,
        lastName: String,
        phone: String?,
        email: String?
    ): List<ContactDuplicate> {
        // A null phone is sent as an empty string, while a null email is passed on unchanged.
        return contactDuplicatesRepository.checkForDuplicates(
            accountId = account.id.value,
            firstName = firstName,
            lastName = lastName,
            phone = phone ?: "",
            email = email
        ).map { duplicate ->
            val lowercaseEmail = email?.lowercase()

            // These reasons replace the ones in the repository result. Entries are never filtered
            // out, so an entry with no matching field keeps an empty set.
            val reasons = detectDuplicateReasons(duplicate, firstName, lastName, lowercaseEmail)

            // copy keeps every other field from the repository result as it was.
            duplicate.copy(
                email = duplicate.email.lowercase(),
                reasons = reasons
            )
        }
    }

    private fun detectDuplicateReasons(
        duplicate: ContactDuplicate,
        inputFirstName: String?,
        inputLastName: String?,
        inputEmail: String?
    ): Set<DuplicateReason> {
        // Each field is checked separately. For example, the input "ann", "lee" with no email,
        // checked against "Ann", "Smith", gives {FIRST_NAME}.
        return buildSet {
            // An empty or null input email never counts as a match, even against an empty stored
            // email.
            if (!inputEmail.isNullOrEmpty() && inputEmail.equals(duplicate.email, ignoreCase = true)) {
                add(DuplicateReason.EMAIL)
            }
            if (inputFirstName.equals(duplicate.firstName, ignoreCase = true)) {
                add(DuplicateReason.FIRST_NAME)
            }
            if (inputLastName.equals(duplicate.lastName, ignoreCase = true)) {
                add(DuplicateReason.LAST_NAME)
            }
        }
    }
}
