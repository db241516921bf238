/*
 * Shows the accounting codes for one transaction inside the app's scaffold, with a back-navigating
 * top bar, the main bottom bar and a snackbar host. Data is requested from the view model once,
 * and its resultEvent LiveData is observed as Compose state. A full-screen progress bar shows
 * while that value is null; after that the content is drawn and refresh requests go back to the
 * view model.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewmodel.AccountingCodesViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AccountingCodesScreen(
    transId: String,
    navController: NavHostController,
    currentTab: MainTab,
    viewModel: AccountingCodesViewModel = koinViewModel()
) {
    // remember keeps one SnackbarHostState across recompositions.
    val snackState = remember { SnackbarHostState() }
    val accountingCodesData = viewModel.resultEvent.observeAsState()

    // The Unit key runs the load only on first composition, so a different transId passed later
    // would not reload.
    LaunchedEffect(Unit) {
        viewModel.loadData(transId)
    }

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(R.string.equipment_accounting_codes_title),
                onNavigationClick = {
                    navController.popBackStack()
                }
            )
        },
        bottomBar = {
            MainBottomBar(currentTab)
        },
        snackbarHost = { AlertSnackBar(snackState) },
        content = {
            if (accountingCodesData.value == null) FullScreenProgressBar()
            else Box(modifier = Modifier.padding(it).fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // The State holder itself is passed, so the content reads later emissions
                // directly.
                AccountingCodesContent(accountingCodesData, viewModel.isRefreshing) {
                    viewModel.onRefresh()
                }
            }
        }
    )
}
