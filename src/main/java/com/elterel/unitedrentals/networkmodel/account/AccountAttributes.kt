/*
 * Account attributes from the network; address is the only field without a default, so it must be
 * supplied.
 */
package com.elterel.unitedrentals.networkmodel.account

data class AccountAttributes(
    val requirePo: Boolean = false,
    val address: AccountAddressResponse,
    val phone: String = "",
    val countryCode: String = "",
    val name: String = "",
    val phoneAlpha: String = "",
    val email: String = "",
    val status: Boolean = false
)
