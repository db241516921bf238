/*
 * Account address from the network; any missing field defaults to an empty string.
 */
package com.elterel.unitedrentals.networkmodel.account

data class AccountAddressResponse(
    val zip: String = "",
    val address1: String = "",
    val address2: String = "",
    val city: String = "",
    val state: String = ""
)
