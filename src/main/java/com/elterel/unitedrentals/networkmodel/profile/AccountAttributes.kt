/*
 * Holds an account's contact details, status flags and nested address; only address has no
 * default.
 */
package com.elterel.unitedrentals.networkmodel.profile

data class AccountAttributes constructor(
    var address: AccountAddressResponse,
    var name: String = "",
    var phone: String = "",
    var email: String = "",
    var status: Boolean = false,
    var creditCardAuthorized: Boolean = false,
    var country: String = ""
)
