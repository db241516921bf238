/*
 * Looks up a cached onsite contact by account and guid, overlays any new email or phone on it,
 * writes the merged copy back to the cache and returns it through asResult. Nothing here calls the
 * network; only the repository cache is read and written.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.usecase

import com.elterel.unitedrentals.urshared.app.shared.PhoneNumber
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContactId
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.OnsiteContactsRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class UpdateContactInCacheOnlyUseCase(
    private val onsiteContactsRepository: OnsiteContactsRepository,
    private val phoneFormatter: SharedPhoneFormatter,
    private val account: Account?,
    private val guid: String,
    private val phone: String?,
    private val email: String?
) {
    suspend fun execute(): Result<OnsiteContact> = asResult {
        // checkNotNull throws IllegalStateException with "No contact in cache" when getById
        // returns null, so nothing is written in that case.
        val contact = checkNotNull(onsiteContactsRepository.getById(account, OnsiteContactId(guid))) {
            "No contact in cache"
        }

        // A null phone keeps the cached PhoneNumber; otherwise the raw text is stored with its
        // formatted form, and a null account gives a null country.
        val newPhone = phone?.let {
            // Reformat the raw number for the account's country
            PhoneNumber(it, phoneFormatter.formatPhone(it, account?.country))
        } ?: contact.phone

        // Null arguments keep the cached values, so a field cannot be cleared through this use
        // case.
        return@asResult contact.copy(
            email = email ?: contact.email,
            phone = newPhone
        ).apply {
            // apply stores the copy in the cache and still yields the copy as the result.
            onsiteContactsRepository.addContactToCache(this)
        }
    }
}
