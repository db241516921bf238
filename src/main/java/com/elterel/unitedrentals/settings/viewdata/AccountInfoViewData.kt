package com.elterel.unitedrentals.settings.viewdata

/**
 * View Data class for account info: account name, number and location,
 * with noAccount marking the case where there is no account.
 */
data class AccountInfoViewData(
    val name: String,
    val number: String,
    val location: String,
    val noAccount: Boolean = false
)
