/*
 * Holds one on-site contact's identifier, first and last name, cell and office phones, and email.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.shared

/**
 * Every field defaults to an empty string, so the class can be built with no arguments.
 */
data class OnsiteContactData (
    val onsiteContactGuid: String = "",
    val onsiteContactFirstName: String = "",
    val onsiteContactLastName: String = "",
    val onsiteCellPhone: String = "",
    val onsiteOfficePhone: String = "",
    val onsiteEmail: String = ""
)
