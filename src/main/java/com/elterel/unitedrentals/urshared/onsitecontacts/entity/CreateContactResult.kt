package com.elterel.unitedrentals.urshared.onsitecontacts.entity

/**
 * Result returned by the API after a successful contact creation.
 */
data class CreateContactResult(
    val contactGuid: String,
    val existingUserFound: Boolean,
    val contact: OnsiteContact
)
