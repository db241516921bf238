/*
 * Top-level helper that takes the view model explicitly and hands favourite toggling to its
 * reconcileFavourite.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

internal suspend fun toggleFavourite(
    viewModel: EmployeeAccountSelectorViewModel,
    accountId: AccountId
) {
    viewModel.reconcileFavourite(accountId)
}
