/*
 * Serializable user contact record where only email is required and every other field defaults to
 * an empty string.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val email: String,
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val officePhone: String = "",
    val phoneFormatted: String = "",
    val officePhoneFormatted: String = ""
)
