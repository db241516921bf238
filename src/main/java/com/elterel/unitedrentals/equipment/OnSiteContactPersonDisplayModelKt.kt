/*
 * Maps two contact sources onto OnSiteContactPersonDisplayModel: the first tidies name casing and
 * lowercases the email, and the second swaps nulls for empty strings and leaves phoneFormatted at
 * its default.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.entities.orders.OnsiteContactPerson
import com.elterel.unitedrentals.urshared.transactions.data.mapper.ServiceRequestContact

import java.util.Locale

fun OnsiteContactPerson.toOnSiteContactPersonDisplayModel() =
    OnSiteContactPersonDisplayModel(
        guid = guid,
        firstName = firstName.capitalizing(true),
        lastName = lastName.capitalizing(true),
        phone = phone,
        email = email.lowercase(Locale.ROOT),
        phoneFormatted = phoneFormatted
    )

fun ServiceRequestContact.toOnsiteContactPersonDataModel() =
    OnSiteContactPersonDisplayModel(
        guid = id.orEmpty(),
        firstName = firstName.orEmpty(),
        lastName = lastName.orEmpty(),
        phone = phone.orEmpty(),
        email = email.orEmpty()
    )
