/*
 * Holds the postal address fields of an account, each defaulting to empty.
 */
package com.elterel.unitedrentals.networkmodel.profile

data class AccountAddressResponse constructor(
    var zip: String = "",
    var address1: String = "",
    var address2: String = "",
    var city: String = "",
    var state: String = ""
)
