/*
 * Pairs an account's id and attributes with its status-count metadata.
 */
package com.elterel.unitedrentals.networkmodel.account

data class Data(
    val meta: Meta,
    val attributes: AccountAttributes,
    val id: String = "",
)
