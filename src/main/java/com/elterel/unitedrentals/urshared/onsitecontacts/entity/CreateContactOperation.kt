package com.elterel.unitedrentals.urshared.onsitecontacts.entity

/**
 * Result of the createContact operation.
 */
sealed class CreateContactOperation {
    /** Contact was successfully created. */
    data class ContactCreated(
        val contact: OnsiteContact
    ) : CreateContactOperation()

    /**
     * One or more duplicates were found that are already linked to accounts.
     */
    data class DuplicateLinkedToAccount(
        val duplicates: List<ContactDuplicate>
    ) : CreateContactOperation()
}
