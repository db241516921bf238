/*
 * Holds an account's type and id, both as nullable strings.
 */
package com.elterel.unitedrentals.networkmodel.reservations

data class Account(
    val type: String?,
    val id: String?
)
