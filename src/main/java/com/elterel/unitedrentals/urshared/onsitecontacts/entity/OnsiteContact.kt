package com.elterel.unitedrentals.urshared.onsitecontacts.entity

import com.elterel.unitedrentals.urshared.app.shared.PhoneNumber
import com.elterel.unitedrentals.urshared.transactions.entity.Address

/**
 * Representation of an onsite contact visible to the [Onsite Contacts Screen]
 *
 * @param id The backend's identifier for this contact
 * @param status The status of the contact from the backend
 * @param name The formatted name of the contact
 * @param title The title of the contact for display on the card
 * @param description The description of the contact for display on the card
 * @param accountId The id of the account of this contact
 * @param accountName The name of the account of this contact
 * @param firstName The first name of the contact for display on the card
 * @param lastName The last name of the contact for display on the card
 * @param address The address of the contact
 * @param email The email of the contact for display on the card
 * @param web The URL of the contact for display on the card
 * @param phone The phone number of the contact for display on the card
 * @param mobile The mobile number of the contact for display on the card
 */
data class OnsiteContact(
    val id: OnsiteContactId,
    val status: String?,
    val name: String,
    val title: String?,
    val description: String?,
    val accountId: String,
    val accountName: String?,
    val firstName: String,
    val lastName: String,
    val address: Address?,
    val email: String,
    val web: String?,
    val phone: PhoneNumber,
    val mobile: PhoneNumber
)
