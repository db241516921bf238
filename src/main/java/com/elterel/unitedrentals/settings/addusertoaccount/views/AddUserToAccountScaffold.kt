/*
 * Wraps a screen's content in a scaffold whose top bar, back handling and error snackbar follow
 * the view model's UI state. Each state change is observed twice: an error state is mapped into
 * error view data for the snackbar, and content holding AddUserConfirmationParams swaps the back
 * arrow for a "done" action. Once in that mode, both the system back gesture and the done button
 * pop the "add_user_to_account" route inclusively, leaving the whole flow rather than one step.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.AddUserToAccountViewModel
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AddUserConfirmationParams
import com.elterel.unitedrentals.urshared.ui.da.UiState
import org.koin.compose.currentKoinScope

@Composable
fun AddUserToAccountScaffold(
    navController: NavController,
    title: String = stringResource(R.string.add_user_confirmation_submit_button),
    viewModel: AddUserToAccountViewModel,
    content: @Composable (PaddingValues) -> Unit
) {
    val koinScope = currentKoinScope()
    // Keyed on koinScope, so the mapper is looked up again only when the scope changes, not on
    // every recomposition.
    val kmpErrorMapper = remember(koinScope) { koinScope.get<KmpErrorMapper>() }
    val state = viewModel.uiState.collectAsState()

    val snackBarHostState = remember { SnackbarHostState() }
    val errorState = remember { mutableStateOf<ReportableErrorViewData?>(null) }

    // Re-runs on every new state value; any state other than an error clears errorState, so an
    // earlier error is not carried into later states.
    LaunchedEffect(state.value) {
        if (state.value.isError()) {
            val errorUiState = state.value as UiState.Error
            errorState.value =
                kmpErrorMapper.mapReportableErrorViewData(
                    exception = errorUiState.exception,
                    shouldDefaultToTimeoutError = true
                )
        } else {
            errorState.value = null
        }
    }

    val toShow = errorState.value

    ShowErrorSnackBar(
        snackbarHostState = snackBarHostState,
        error = toShow,
        onDismiss = {
            errorState.value = null
        })

    // Starts true and is only ever set to false here, so once confirmation is reached the back
    // arrow stays hidden for the life of this composition.
    val showBackButton = remember {
        mutableStateOf(true)
    }

    // Once the confirmation is shown, the back button gives way to a "done" action
    LaunchedEffect(state.value) {
        if (state.value.isContent() && state.value.contentParams is AddUserConfirmationParams) {
            showBackButton.value = false
        }
    }

    // Disabled before confirmation, leaving the system back gesture to its default handling.
    BackHandler(enabled = !showBackButton.value) {
        navController.popBackStack(route = "add_user_to_account", inclusive = true)
    }

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = title,
                actionText = {
                    if (!showBackButton.value) {
                        UrTextButton(
                            text = stringResource(R.string.done).uppercase(),
                            onClick = {
                                navController.popBackStack(route = "add_user_to_account", inclusive = true)
                            },
                            enabled = true,
                        )
                    }
                },
                onBackButtonClicked = if (showBackButton.value) {
                    { navController.popBackStack() }
                } else null,
                divider = !state.value.isLoading()
            )
        },
        bottomBar = {},
        snackBarHost = { AlertSnackBar(snackBarHostState) },
    ) {
        // The content receives the scaffold's padding so it can lay itself out clear of the top
        // bar.
        content(it)
    }
}
