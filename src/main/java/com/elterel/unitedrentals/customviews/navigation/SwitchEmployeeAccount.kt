package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Selects the target account, closes the selector if it is still the current destination, then fires
 * [publishAccountChange].
 * Keeps the same order as [changeEmployeeAccount] → optional [NavHostController.popBackStack] → publish.
 * [isSwitching] is reset once the flow ends, whether it succeeded or failed.
 */
suspend fun switchEmployeeAccount(
    navController: NavHostController,
    isSwitching: MutableState<Boolean>,
    viewModel: EmployeeAccountSelectorViewModel,
    accountId: String,
    accountChangeBus: AccountChangeBus,
) {
    try {
        withContext(Dispatchers.IO) {
            changeEmployeeAccount(viewModel, accountId)
        }
        // Pop only while the selector is still on top; if the user already navigated elsewhere,
        // popping would remove an unrelated screen.
        if (navController.currentDestination?.route == "employee_account_selector") {
            navController.popBackStack()
        }
        withContext(Dispatchers.IO) {
            publishAccountChange(accountChangeBus)
        }
    } finally {
        // Runs even when selection throws or the coroutine is cancelled, so the switching flag
        // never stays set.
        isSwitching.value = false
    }
}
