/*
 * Immutable value holding six independently nullable accounting code strings, compared and copied
 * by value.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class AccountingCodes(
    val acctCode1: String?,
    val acctCode2: String?,
    val acctCode3: String?,
    val acctCode4: String?,
    val acctCode5: String?,
    val acctCode6: String?
)
