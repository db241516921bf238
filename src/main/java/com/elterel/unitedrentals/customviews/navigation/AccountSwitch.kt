package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the account switch on Dispatchers.IO, then hides the account selector and
 * publishes the account change on Dispatchers.IO. [isSwitching] is reset in finally,
 * whether the switch succeeds, fails or is cancelled.
 */
internal suspend fun runAccountSwitch(
    showSelectAccountScreen: MutableState<Boolean>,
    navController: NavHostController,
    isSwitching: MutableState<Boolean>,
    viewModel: EmployeeAccountSelectorViewModel,
    accountId: String,
    accountChangeBus: AccountChangeBus,
) {
    // If changeAccount throws, the selector stays visible, nothing is published and the exception
    // propagates after finally.
    try {
        // changeAccount runs off the caller's thread, and the code below waits for it to finish.
        withContext(Dispatchers.IO) {
            viewModel.changeAccount(AccountId(accountId))
        }
        // Back on the caller's context here, so the state and navigation changes run there.
        showSelectAccountScreen.value = false
        // Pop the account selector if it is still the current destination.
        if (navController.currentDestination?.route == "account_selector") {
            navController.popBackStack()
        }
        withContext(Dispatchers.IO) {
            // Publishing happens only after the switch and the selector cleanup have completed.
            accountChangeBus.publish(
                AccountChangeState.AccountChangeData(
                    false,
                    MainDownloadArgs
                        .Builder()
                        .withForceRefresh()
                        .withInvoices()
                        .withPaymentMethods()
                        .withEamData()
                        .build(),
                )
            )
        }
    } finally {
        isSwitching.value = false
    }
}
