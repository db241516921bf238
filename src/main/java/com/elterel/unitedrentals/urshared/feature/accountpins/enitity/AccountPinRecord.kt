/*
 * Holds one account's PIN entry, where last use and attempt count may be null.
 */
package com.elterel.unitedrentals.urshared.feature.accountpins.enitity

data class AccountPinRecord(
    val accountId: String,
    val pinNum: String,
    val lastUsed: String?,
    val invalidAttempts: String?,
)
