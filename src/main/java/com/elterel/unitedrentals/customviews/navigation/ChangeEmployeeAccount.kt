/*
 * Wraps the account id string in an AccountId and calls changeAccount on the caller's context,
 * unlike runAccountSwitch, which switches to Dispatchers.IO and updates navigation state.
 */
package com.elterel.unitedrentals.customviews.navigation

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewModel

/**
 * Changes the employee account.
 */
suspend fun changeEmployeeAccount(viewModel: EmployeeAccountSelectorViewModel, accountId: String) {
    viewModel.changeAccount(AccountId(accountId))
}
