/*
 * Shows the account picker for the settings screen and switches between an employee picker and a
 * standard picker based on `selectionData.isUserUrEmployee`. The loading, loaded-result and
 * last-used-accounts LiveData from `data.data` are observed as Compose state. The loaded result
 * supplies the error for the snackbar. A chosen selection goes to `selectionData.onSelect`
 * together with `currentTab`, and each branch leaves the screen through `onBack` in its own way.
 */
package com.elterel.unitedrentals.settings.views

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.components.SelectAccountForUrEmployeeViewContent
import com.elterel.unitedrentals.invoices.views.components.SelectAccountViewContent
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.settings.viewdata.SettingsAccountsViewData

@Composable
internal fun ShowSelectAccountView(
    data: SettingsAccountsViewData,
    snackbarHostState: SnackbarHostState,
    employeeAccountsLoaded: MutableState<Boolean>,
    onBack: () -> Unit,
    currentTab: MainTab
) {
    val selectionData = data.data

    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current

    val isLoading = selectionData.accountsLoadingEvent.observeAsState()
    val accountLoadingResult = selectionData.accountsLoadedEvent.observeAsState()
    val lastUsedAccounts = selectionData.lastUsedAccountsEvent.observeAsState()

    // Keyed on the result and the loading flag, so any new emission resets the error from
    // `commonReportableError`. Dismissing sets it to null only until the next change.
    var reportableError by remember(accountLoadingResult.value, isLoading.value) {
        mutableStateOf(accountLoadingResult.value?.commonReportableError)
    }

    // The constant key runs this once per composition entry. On leaving, it removes every observer
    // this lifecycle owner registered on the loading and loaded events.
    DisposableEffect(true) {
        onDispose {
            selectionData.accountsLoadingEvent.removeObservers(owner)
            selectionData.accountsLoadedEvent.removeObservers(owner)
        }
    }

    with(isLoading) {
        // A null loading value (nothing emitted yet) counts as not loading, so the snackbar can
        // show then too.
        if (value != true) {
            ShowErrorSnackBar(
                snackbarHostState = snackbarHostState,
                error = reportableError,
                onDismiss = {

                    reportableError = null
                }
            )
        }
    }

    if (selectionData.isUserUrEmployee) {
        SelectAccountForUrEmployeeViewContent(
            isLoading = isLoading.value,
            data = accountLoadingResult.value,
            onSelect = { selectedAccounts ->
                selectionData.onSelect(selectedAccounts, currentTab) {
                    // The selector is closed before `onBack` runs, and both happen only when
                    // `onSelect` invokes its completion callback.
                    selectionData.onCloseClick()
                    onBack()
                }
            },
            lastUsedAccounts = lastUsedAccounts,
            employeeAccountsLoaded = employeeAccountsLoaded.value
        )
    } else {
        // Gets the State holders rather than their values, unlike the employee branch.
        SelectAccountViewContent(
            snackbarHostState = snackbarHostState,
            isLoading,
            accountLoadingResult,
            onSelect = { selectedAccounts ->
                selectionData.onSelect(selectedAccounts, currentTab, onBack)
            },
            onLinkClicked = {
                (context as? MainActivity)?.navigateToLinkRentalAccount(
                    sourceScreen = selectionData.navigationSource as AccountSelectorContract.Model
                )
            },
            onRefresh = {
                selectionData.onRefresh()
            }
        )
    }
}
