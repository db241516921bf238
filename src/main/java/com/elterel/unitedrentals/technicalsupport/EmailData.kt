/*
 * Holds the sender details and recipient for one support email.
 */
package com.elterel.unitedrentals.technicalsupport

data class EmailData(
    val name: String?,
    val email: String?,
    val accountId: String?,
    val version: String?,
    val destination: String
)
