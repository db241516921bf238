/*
 * Bundles the account selector's built view data with the account list it came from and an
 * employee flag.
 */
package com.elterel.unitedrentals.urshared.ui.accountselector

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

data class AccountSelectorResult(
    val viewData: SharedViewData,
    val accounts: List<Account>,
    val isEmployee: Boolean
)
