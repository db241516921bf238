/*
 * Shows an account picker for the given tab, with a full-screen spinner until the view model has
 * built the selection data for that tab. It then renders either the employee selector or the
 * regular account list, chosen by the prepared data's employee flag. Selections, link taps,
 * searches and reloads go back to the prepared data object or the view model. Employee account
 * switches run through a separate view model off the main thread. LiveData observers are removed
 * when the screen leaves composition.
 */
package com.elterel.unitedrentals.accounts.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.invoices.views.components.SelectAccountView
import com.elterel.unitedrentals.invoices.views.liveData.AccountsLiveData
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.settings.viewdata.AccountsSelectionViewData
import com.elterel.unitedrentals.settings.viewmodels.AccountsViewModel
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AccountSelectorScreen(
	currentTab: MainTab,
	navController: NavHostController,
	onBack: () -> Unit,
	viewModel: AccountsViewModel = koinViewModel()
) {
	// Stays null until the one-time preparation below finishes; the null case shows the plain
	// spinner.
	val accountsData = remember { mutableStateOf<AccountsSelectionViewData?>(null) }

	BackHandler {
		onBack()
	}

	// A constant key runs the preparation once per entry into composition, not on each
	// recomposition.
	LaunchedEffect(key1 = true) {
		accountsData.value = viewModel.prepareAccountsSelectionData(currentTab)
	}

	if (accountsData.value != null) {
		val data = accountsData.value!!
		val context = LocalContext.current
		val owner = LocalLifecycleOwner.current
		val loadingState = data.accountsLoadingEvent.observeAsState()
		val loadedState = data.accountsLoadedEvent.observeAsState()
		val isLoading = data.isLoading.collectAsState()
		val accountsLiveData = AccountsLiveData(loadedState, loadingState)

		// On leaving composition, every observer registered under the current lifecycle owner is
		// detached from both LiveData events.
		DisposableEffect(key1 = true) {
			onDispose {
				data.accountsLoadingEvent.removeObservers(owner)
				data.accountsLoadedEvent.removeObservers(owner)
			}
		}

		val userUrEmployee = data.isUserUrEmployee

		// Taps on an account are ignored while isLoading is true, so a selection cannot start
		// during a load.
		ShowAccountSelector(
			userUrEmployee,
			navController,
			accountsLiveData,
			onBack,
			onSelect = {
				if (!isLoading.value) data.onSelect(it, currentTab, onBack)
			},
			onLinkClicked = {
				(context as? MainActivity)?.navigateToLinkRentalAccount(data.navigationSource as AccountSelectorContract.Model)
			},
			onSearch = {
				data.onSearch(it)
			},
			loadData = {
				viewModel.loadAccounts(it)
			}
		)

		FullScreenProgressBar(isLoading.value, 0.7f)
	} else
		FullScreenProgressBar()
}

@Composable
private fun ShowAccountSelector(
	isEmployee: Boolean,
	controller: NavHostController,
	data: AccountsLiveData,
	onBack: () -> Unit,
	onSelect: (AccountListItem) -> Unit,
	onLinkClicked: () -> Unit,
	onSearch: (String) -> Unit,
	loadData: (Boolean) -> Unit,
) {
	// Employees get a dedicated selector backed by its own view model; everyone else gets the list
	// view fed by the LiveData wrapper.
	if (isEmployee) {
		val employeeViewModel: EmployeeAccountSelectorViewModel = koinViewModel()
		val owner = LocalLifecycleOwner.current
		// Guards against overlapping switches when the user taps several accounts quickly.
		val isSwitching = remember { mutableStateOf(false) }

		EmployeeAccountSelectorScreen(controller, onBack, {
			// Ignore further selections while an account switch is running
			if (!isSwitching.value) {
				isSwitching.value = true
				// Runs on the lifecycle owner's scope, so the switch is cancelled with that
				// lifecycle. onBack is reached only if changeAccount returns normally. The finally
				// block clears the flag even on failure or cancellation, so a new selection is
				// accepted again.
				owner.lifecycle.coroutineScope.launch {
					try {
						withContext(Dispatchers.IO) {
							employeeViewModel.changeAccount(AccountId(it))
						}
						onBack()
					} finally {
						isSwitching.value = false
					}
				}
			}
		}, employeeViewModel, enableBackHandler = true)
	} else SelectAccountView(data, onSelect, onLinkClicked, onBack, onSearch, loadData)
}
