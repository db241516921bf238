/*
 * Finds cached onsite contacts of an account whose email matches the entered email, ignoring case,
 * and returns them as ContactDuplicate entries. checkDuplicates reads the contacts,
 * isEmailDuplicate tests each one, and toContactDuplicate converts each match. The name and phone
 * arguments are accepted but never compared.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.usecase

import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.ContactDuplicate
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.DuplicateReason
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.OnsiteContactsRepository

class LocalDuplicateCheckStrategy(
    private val onsiteContactsRepository: OnsiteContactsRepository
) : DuplicateCheckStrategy {

    override suspend fun checkDuplicates(
        account: Account,
        firstName: String,
        lastName: String,
        phone: String?,
        email: String?
    ): List<ContactDuplicate> {
        // This strategy always reads with LoadMode.CACHE, whatever load mode other callers use.
        val contacts = onsiteContactsRepository.getAll(account, LoadMode.CACHE).values.toList()

        return contacts.mapNotNull { onsiteContact ->
            val duplicateReasons = buildSet {
                if (isEmailDuplicate(onsiteContact, email)) add(DuplicateReason.EMAIL)
            }

            // Returning null makes mapNotNull drop contacts with no reason.
            if (duplicateReasons.isEmpty()) null
            else onsiteContact.toContactDuplicate(duplicateReasons)
        }
    }

    private fun isEmailDuplicate(onsiteContact: OnsiteContact, inputEmail: String?): Boolean {
        return !inputEmail.isNullOrEmpty() &&
                inputEmail.equals(onsiteContact.email, ignoreCase = true)
    }

    private fun OnsiteContact.toContactDuplicate(
        reasons: Set<DuplicateReason>
    ): ContactDuplicate {
        // Email is lowercased for the caller; fax is always null here.
        return ContactDuplicate(
            guid = id.value,
            firstName = firstName,
            lastName = lastName,
            address = address,
            email = email.lowercase(),
            phone = phone,
            mobile = mobile,
            fax = null,
            reasons = reasons
        )
    }
}
