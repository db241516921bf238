package com.elterel.unitedrentals.urshared.ui.addusertoaccount.entity

/**
 * Represents the information of the found user from the CheckEmail response.
 */
data class FoundUserInfo(
    val guid: String,               // user admin GUID
    val email: String,              // user admin email
    val firstName: String,          // user admin first name
    val lastName: String,           // user admin last name
    val phone: String,              // user admin phone
    val officePhone: String,        // user admin office phone
    val accounts: List<String>,     // available account ids
)
