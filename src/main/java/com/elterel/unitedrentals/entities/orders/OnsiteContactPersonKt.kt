/*
 * Converts a ContactDuplicate into an OnsiteContactPerson; JvmName fixes the Java class name for
 * this top-level function.
 */
@file:JvmName("OnsiteContactPersonKt")

package com.elterel.unitedrentals.entities.orders

import com.elterel.unitedrentals.urshared.onsitecontacts.entity.ContactDuplicate

/**
 * phone.raw fills phone and phone.formatted fills phoneFormatted; other fields copy across by
 * name.
 */
fun ContactDuplicate.toOnsiteContactPerson() =
    OnsiteContactPerson(
        guid = guid, firstName = firstName, lastName = lastName,
        phone = phone.raw, email = email, phoneFormatted = phone.formatted
    )
