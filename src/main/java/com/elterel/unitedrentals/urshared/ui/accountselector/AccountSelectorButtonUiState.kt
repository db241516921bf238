/*
 * Holds immutable account name, id and address strings, all defaulting to empty.
 */
package com.elterel.unitedrentals.urshared.ui.accountselector

data class AccountSelectorButtonUiState(
    val accountName: String = "",
    val accountId: String = "",
    val accountAddress: String = ""
)
