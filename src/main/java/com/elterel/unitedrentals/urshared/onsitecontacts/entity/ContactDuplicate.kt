package com.elterel.unitedrentals.urshared.onsitecontacts.entity

import com.elterel.unitedrentals.urshared.app.shared.PhoneNumber
import com.elterel.unitedrentals.urshared.transactions.entity.Address

/**
 * A contact that is a possible duplicate of the user's input.
 */
data class ContactDuplicate(
    val guid: String,
    val firstName: String,
    val lastName: String,
    val address: Address?,
    val email: String,
    val phone: PhoneNumber,
    val mobile: PhoneNumber,
    val fax: String?,
    val reasons: Set<DuplicateReason> = emptySet(),
    val isLinkedToAccount: Boolean = true
)
