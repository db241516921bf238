/*
 * Immutable bundle of view data, account id collections and an id-to-account map, where only
 * viewData and favouriteAccountIds must be given and the rest default to empty or null.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

data class ComposerResult(
    val viewData: SharedViewData,
    val favouriteAccountIds: Set<AccountId>,
    val accountsCache: Map<AccountId, Account> = emptyMap(),
    val resolvedAccountId: AccountId? = null,
    val recentlyUsedAccountIds: List<AccountId> = emptyList(),
    val searchResultAccountIds: Set<AccountId> = emptySet(),
)
