/*
 * Immutable holder of a user's email, first and last name, phone and work phone, all as non-null
 * strings.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.viewdata

data class AddUserToAccountUserDetails(
    val email: String,
    val firstname: String,
    val lastName: String,
    val phone: String,
    val workPhone: String
)
