/*
 * Maps a code id and type to its display title.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.entity

data class AccountingCodeTitle(
    val id: String,
    val title: String,
    val codeType: AccountingCodeType
)
