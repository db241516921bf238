package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.accounts.view.AccountSelectorScreen
import com.elterel.unitedrentals.accounts.view.EmployeeAccountSelectorScreen
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewModel
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
private fun accountSelectorContent(
    isSharedSheet: MutableState<Boolean>,
    navController: NavHostController,
    selectedSettingsTab: State<MainTab>,
    @Suppress("UNUSED_PARAMETER") navBackStackEntry: NavBackStackEntry,
) {
    // Whether the user is an employee is read once and remembered, so the rest
    // of the body branches on a local Boolean.
    val profileInteractor: ProfileInteractor = koinInject()
    val isEmployee = remember { profileInteractor.getUserProfile()?.isEmployee() == true }

    DisposableEffect(Unit) {
        onDispose {
            // Runs whenever this entry leaves composition, including a system back or any exit
            // that skips onClose, so the shared-sheet flag never stays true after the selector is
            // gone.
            isSharedSheet.value = false
        }
    }

    // isEmployee is remembered without keys, so a profile change after the first composition does
    // not switch between the two screens.
    if (isEmployee) {
        val accountChangeBus: AccountChangeBus = koinInject()
        val viewModel: EmployeeAccountSelectorViewModel = koinViewModel()
        val lifecycleOwner = LocalLifecycleOwner.current
        // Ignores further selections while one is being processed.
        val isProcessing = remember { mutableStateOf(false) }
        EmployeeAccountSelectorScreen(
            navController = navController,
            onClose = remember(isSharedSheet, navController) {
                {
                    isSharedSheet.value = false
                    navController.popBackStack()
                }
            },
            onAccountSelected = remember(lifecycleOwner, viewModel, isSharedSheet, navController, accountChangeBus) {
                { accountId: String ->
                    if (!isProcessing.value) {
                        // Set before launching, not inside the coroutine, so a second tap that
                        // lands before the coroutine starts is already rejected. The flag is
                        // passed to the coroutine along with the selection.
                        isProcessing.value = true
                        // The lifecycle scope belongs to the owner, not this composable, so the
                        // work survives the popBackStack that removes this screen. It is cancelled
                        // only when that lifecycle is destroyed.
                        lifecycleOwner.lifecycle.coroutineScope.launch {
                            accountSelectedCoroutine(
                                isSharedSheet,
                                navController,
                                isProcessing,
                                viewModel,
                                accountId,
                                accountChangeBus,
                            )
                        }
                    }
                }
            },
            viewModel = viewModel,
        )
    } else {
        // Reading the state value here makes this branch recompose when the selected tab changes.
        val selectedTab = selectedSettingsTab.value
        AccountSelectorScreen(
            selectedSettingsTab = selectedTab,
            navController = navController,
            onClose = remember(isSharedSheet, navController) {
                {
                    isSharedSheet.value = false
                    navController.popBackStack()
                }
            },
        )
    }
}

private fun NavGraphBuilder.gotoEmployeeAccountSelector(
    navController: NavHostController,
) {
    slideVerticallyComposable(
        route = "employee_account_selector",
        showHeader = true,
    ) { navBackStackEntry ->
        employeeAccountSelectorContent(navController, navBackStackEntry)
    }
}

@Composable
private fun employeeAccountSelectorContent(
    navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") navBackStackEntry: NavBackStackEntry,
) {
    val accountChangeBus: AccountChangeBus = koinInject()
    val viewModel: EmployeeAccountSelectorViewModel = koinViewModel()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Ignores further selections while one is being processed.
    val isProcessing = remember { mutableStateOf(false) }

    // This route has no shared-sheet flag, so closing only pops the back stack. The same
    // isProcessing guard against repeated selections applies here.
    EmployeeAccountSelectorScreen(
        navController = navController,
        onClose = remember(navController) { { navController.popBackStack() } },
        onAccountSelected =
            remember(
                lifecycleOwner,
                viewModel,
                navController,
                accountChangeBus,
            ) {
                { accountId: String ->
                    if (!isProcessing.value) {
                        // Set before launching so a repeated tap is ignored until the flag is
                        // cleared.
                        isProcessing.value = true
                        lifecycleOwner.lifecycle.coroutineScope.launch {
                            employeeAccountSelectedCoroutine(
                                navController,
                                isProcessing,
                                viewModel,
                                accountId,
                                accountChangeBus,
                            )
                        }
                    }
                }
            },
        viewModel =
            viewModel,
    )
}
