/*
 * Composables that frame each step of a multi-step pickup-request flow: a scaffold ties the view
 * model's event flows to navigation, dialogs and logout, and draws a top bar, a bottom action
 * button and a loading overlay around each step's content. Navigation events either push the next
 * step's route, store confirmation data and push "Confirmation", or pop the whole flow back past
 * the given route. Two state holders drive the dialogs: the view model's showCancelDialog flag and
 * a local nullable SubmissionError. A non-null share callback marks the confirmation screen and
 * changes both back handling and the top bar.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.TopBarCancel
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCallbackHolder
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SubmissionError
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupStepEvent
import com.elterel.unitedrentals.invoices.views.components.MessageDialog
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.ui.theme.spacing
import kotlinx.coroutines.flow.collectLatest

@Composable
fun RequestPickupScreenScaffold(
    viewModel: RequestPickupActivityViewModel,
    navController: NavController,
    title: String = stringResource(R.string.equipment_return_request_pickup),
    route: String,
    onShareConfirmationData: (() -> Unit)? = null,
    onNavigateAdditionalAction: (() -> Unit)? = null,
    noCancelButton: Boolean = false,
    content: @Composable (PaddingValues) -> Unit
) {
    // The cast throws ClassCastException if the screen is hosted by any other activity; the
    // activity is needed for the session-expiry logout below.
    val activity = LocalActivity.current as MainActivity

    // Passing a share callback is what switches this scaffold into confirmation mode.
    val isConfirmation = onShareConfirmationData != null

    // Handle hardware back press
    val isBackEnabled = !viewModel.isPrevAvailable.value || viewModel.isLoading.value
    // The handler intercepts back only on the first step or while loading; on later steps it is
    // disabled, so system back falls through to the NavController and returns to the previous
    // step. While loading, the press is swallowed and does nothing.
    BackHandler(enabled = isBackEnabled) {
        if (viewModel.isLoading.value) return@BackHandler

        // The confirmation screen leaves the flow at once and runs the pending quick-action
        // callback; earlier steps ask for confirmation through the cancel dialog instead.
        if (isConfirmation) {
            navController.popBackStack(route, true)
            QuickActionsCallbackHolder.executeAndClear()
        } else {
            viewModel.showCancelDialog.value = true
        }
    }

    // Keyed on Unit, so the collector starts once when the scaffold enters composition and keeps
    // the callback and isConfirmation values captured at that time.
    LaunchedEffect(Unit) {
        viewModel.proceedEvent.collect { step ->
            onNavigateAdditionalAction?.invoke()
            if (step is RequestPickupStepEvent.RequestPickupStepDoneEvent) {
                NavigationUtils.navigatePreservingState(navController, step.step)
            } else if (step is RequestPickupStepEvent.RequestPickupSubmittedEvent) {
                // The confirmation info is stored through NavigationUtils before the route change,
                // paired with the fixed "Confirmation" route.
                NavigationUtils.saveData(navController, NavData.RequestPickupConfirmation(step.confirmationInfo))
                NavigationUtils.navigatePreservingState(navController, "Confirmation")
            } else if (step is RequestPickupStepEvent.RequestPickupCloseEvent) {
                // Inclusive pop removes the route itself as well as every step above it, closing
                // the whole flow.
                navController.popBackStack(route, true)
                if (isConfirmation) QuickActionsCallbackHolder.executeAndClear()
            }
        }
    }

    // Null means no error dialog; the error collector below sets it and the dialog's dismiss
    // handling clears or leaves it.
    val showErrorMessageDialog = remember { mutableStateOf<SubmissionError?>(null) }

    LaunchedEffect(Unit) {
        viewModel.pickupSubmitErrorEvent.collect { event ->
            showErrorMessageDialog.value = event
        }
    }

    LaunchedEffect(Unit) {
        // Each session-expired emission logs the user out through the host activity.
        viewModel.sessionExpiredEvent.collectLatest {
            activity.logoutOnSessionExpired()
        }
    }

    // Both dialogs are composed on every pass but render only while their state holds a value.
    CancelDialog(viewModel.showCancelDialog, navController, route)
    // The reload callback runs, and the quick-action holder is cleared, only when an error dialog
    // for an existing pickup or a wrong quantity is dismissed.
    ShowErrorDialog(showErrorMessageDialog, reloadData = { QuickActionsCallbackHolder.executeAndClear() }, navController, route)

    UrScaffold(
        topBar = {
            RequestPickupTopBar(
                title = title,
                isBackEnabled = viewModel.isPrevAvailable,
                onBackPressed = {
                    navController.popBackStack()
                },
                onCancelClicked = {
                    if (onShareConfirmationData != null) {
                        // In confirmation mode the top bar shows a share icon in place of cancel,
                        // so this slot shares instead of cancelling.
                        onShareConfirmationData.invoke()
                    } else {
                        viewModel.showCancelDialog.value = true
                    }
                },
                isLoadingState = viewModel.isLoading,
                isConfirmation,
                noCancelButton
            )
        },
        bottomBar = {
            if (viewModel.navigationHelper.currentButton.text.value.isNotEmpty()) {
                RequestPickupBottomBar(
                    viewModel.navigationHelper.currentButton.text.value,
                    isEnabled =
                        viewModel.navigationHelper.currentButton.isEnabled.value
                            && !viewModel.isLoading.value
                ) {
                    viewModel.onNavigationButtonClicked()
                }
            }
        }
    ) { paddingValues ->
        content(paddingValues)
        // Drawn after the content so the progress bar sits on top of it while loading.
        if (viewModel.isLoading.value) {
            CustomProgressBar()
        }
    }
}

@Composable
fun RequestPickupTopBar(
    title: String,
    isBackEnabled: State<Boolean>,
    onBackPressed: () -> Unit,
    onCancelClicked: () -> Unit,
    isLoadingState: State<Boolean>,
    isConfirmation: Boolean = false,
    noCancelButton: Boolean = false
) {
    // The confirmation bar has a share action and a back icon with no click handler and navigation
    // disabled.
    if (isConfirmation) {
        UrTopAppBar(
            title = title,
            actions = { TopBarShareIcon(onShare = onCancelClicked) },
            onNavigationClick = null,
            navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
            isNavigationActionEnabled = false
        )
    } else {
        UrTopAppBar(
            title = title,
            actions = {
                if (!noCancelButton) TopBarCancel(onCancelClicked, !isLoadingState.value)
            },
            onNavigationClick = if (isBackEnabled.value) onBackPressed else null,
            navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
            isNavigationActionEnabled = !isLoadingState.value
        )
    }
}


@Composable
fun RequestPickupBottomBar(
    text: String,
    isEnabled: Boolean,
    onClicked: () -> Unit
) {
    // The Row holds a single full-width button, padded clear of the navigation bar and then by the
    // default spacing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(spacing.default),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        UrButton(
            text = text,
            onClick = onClicked,
            modifier = Modifier.fillMaxWidth(),
            enabled = isEnabled
        )
    }
}

@Composable
private fun CancelDialog(
    onCancelDialog: MutableState<Boolean>,
    navController: NavController,
    route: String
) {
    // "Yes" clears the stored quick-action callback without running it and pops the flow; "no" and
    // dismissal only reset the flag.
    if (onCancelDialog.value) {
        YesNoDialog(
            secondAction = { onCancelDialog.value = false },
            firstAction = {
                QuickActionsCallbackHolder.clear()
                navController.popBackStack(route, true)
            },
            dismissAction = { onCancelDialog.value = false },
            secondText = stringResource(R.string.no_continue).uppercase(),
            firstText = stringResource(R.string.yes_cancel).uppercase(),
            title = stringResource(R.string.are_you_sure),
            message = stringResource(R.string.pickup_request_cancel_alert_message),
            widthFraction = 0.82F
        )
    }
}

@Composable
private fun ShowErrorDialog(
    dialog: MutableState<SubmissionError?>,
    reloadData: () -> Unit,
    navController: NavController,
    route: String
) {
    // A custom error only clears the state on dismiss; the other two error kinds leave the flow
    // and run the reload callback.
    dialog.value?.let {
        when (it) {
            is SubmissionError.CustomError -> {
                ErrorDialog(
                    onDismiss = { dialog.value = null },
                    title = it.title,
                    message = it.message
                )
            }

            is SubmissionError.PickupAlreadyExistError -> {
                ErrorDialog(
                    onDismiss = {
                        navController.popBackStack(route, true)
                        reloadData.invoke()
                    },
                    title = it.title,
                    message = it.message
                )
            }

            is SubmissionError.WrongQuantityError -> {
                ErrorDialog(
                    onDismiss = {
                        navController.popBackStack(route, true)
                        reloadData.invoke()
                    },
                    title = it.title,
                    message = it.message
                )
            }
        }
    }
}

/**
 * Wraps MessageDialog with the same 0.82 width fraction used by the cancel dialog.
 */
@Composable
private fun ErrorDialog(
    onDismiss: () -> Unit,
    title: String,
    message: String
) {
    MessageDialog(
        onDismiss = onDismiss,
        title = title,
        message = message,
        widthFraction = 0.82F
    )
}
