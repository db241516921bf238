/*
 * Pairs an account's id with its attributes; attributes must be supplied.
 */
package com.elterel.unitedrentals.networkmodel.profile

data class AccountResponse constructor(
    var attributes: AccountAttributes,
    var id: String = ""
)
