/*
 * Hosts the request-service flow: while the screen data is null it shows a full-screen spinner,
 * otherwise it picks a start route from the data's variant and builds a NavHost whose screens each
 * get the slice of the data they need. Cancel, unavailable and error dialogs sit beside the
 * navigation and end the flow through onFinish, passing true only from the unavailable dialog and
 * the confirmation close. The current route is copied into a caller-owned state by a listener that
 * is added and removed along with the composition.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.invoices.views.components.MessageDialog
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.requestservice.navigation.gotoDetails
import com.elterel.unitedrentals.requestservice.navigation.gotoEquipmentLocation
import com.elterel.unitedrentals.requestservice.navigation.gotoFirstStep
import com.elterel.unitedrentals.requestservice.navigation.gotoSecondStep
import com.elterel.unitedrentals.requestservice.navigation.gotoSelectIssue
import com.elterel.unitedrentals.requestservice.navigation.gotoSelectOnsiteContact
import com.elterel.unitedrentals.requestservice.navigation.gotoSelectServiceContact
import com.elterel.unitedrentals.requestservice.navigation.gotoServiceRequestConfirmation
import com.elterel.unitedrentals.requestservice.navigation.gotoUpdateOnsiteContact
import com.elterel.unitedrentals.requestservice.navigation.gotoUpdateServiceRequestContact
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceScreenData

@Composable
fun RequestServiceView(
    requestServiceScreenDataState: MutableState<RequestServiceScreenData?>,
    currentDestination: MutableState<String>,
    onFinish: (Boolean) -> Unit
) {
    if (requestServiceScreenDataState.value == null) {
        FullScreenProgressBar()
    } else {
        val data = requestServiceScreenDataState.value!!
        val navController = rememberNavController()

        // For displaying the "Cancel?" dialog
        val showCancelDialog: MutableState<Boolean> = remember {  mutableStateOf(false) }

        // The when has no else, so it must cover every variant; a new variant of
        // RequestServiceScreenData stops compiling here until it gets a start route. ErrorData
        // starts on "main_page" while the error dialog is shown above it.
        val startDestination = when (data) {
            is RequestServiceScreenData.DetailsViewData -> "details"
            is RequestServiceScreenData.ErrorData -> "main_page"
            is RequestServiceScreenData.CreateRequestServiceViewData -> "main_page"
            is RequestServiceScreenData.SelectIssueViewData -> "select_issue"
        }

        // Safe casts give null for the other variants, so every route below is registered for
        // every variant but gets null data unless the variant matches; for DetailsViewData, for
        // example, all create-flow routes receive null.
        val detailsData = data as? RequestServiceScreenData.DetailsViewData
        val mainPageData = data as? RequestServiceScreenData.CreateRequestServiceViewData
        // Built only from the create-flow variant, so it is null whenever mainPageData is null.
        val selectIssueData = mainPageData?.toSelectIssueViewData()

        val selectOnsiteContactData = mainPageData?.selectOnsiteContactArguments

        val selectServiceContactData = mainPageData?.selectServiceContactArguments

        CancelDialog(showCancelDialog, onAccept = { onFinish(false) })
        // The unavailable flag is a MutableState passed through as is, so the dialog can set it
        // back to false itself.
        mainPageData?.let {
            ServiceRequestUnavailableDialog(it.isServiceRequestUnavailable, onClick = { onFinish(true) })
        }
        // The error dialog has no visibility state of its own; it stays up for as long as the data
        // remains ErrorData.
        if (data is RequestServiceScreenData.ErrorData) {
            ServiceRequestErrorDialog(onClick = { onFinish(false) })
        }
        // Keyed on the currentDestination holder, so a new holder gets a new listener. A route
        // that is null is stored as an empty string.
        val destinationListener = remember(currentDestination) {
            NavController.OnDestinationChangedListener { _, destination, _ ->
                currentDestination.value = destination.route ?: ""
            }
        }
        // Re-registers when the controller or listener changes, and onDispose removes the old
        // listener so it stops writing to currentDestination.
        DisposableEffect(navController, destinationListener) {
            navController.addOnDestinationChangedListener(destinationListener)
            onDispose { navController.removeOnDestinationChangedListener(destinationListener) }
        }
        NavHost(navController = navController, startDestination = startDestination) {
            gotoFirstStep(
                navController = navController,
                requestServicePageData = mainPageData,
                onCancel = { showCancelDialog.value = true })
            gotoDetails(requestServicePageData = detailsData, onClose = { onFinish(false) })
            // The second step, equipment location and both update-contact screens all read the
            // same secondStepArguments.
            gotoSecondStep(navController = navController, requestServicePageData = mainPageData?.secondStepArguments, onCancel = { showCancelDialog.value = true })
            gotoServiceRequestConfirmation(requestServicePageData = mainPageData?.submitResults, onClose = { onFinish(true) })
            gotoSelectIssue(navController = navController, requestServicePageData = selectIssueData)
            gotoSelectOnsiteContact(navController = navController, selectServiceViewData = selectOnsiteContactData)
            gotoSelectServiceContact(navController = navController, selectServiceViewData = selectServiceContactData)
            gotoEquipmentLocation(navController = navController, secondStepArguments = mainPageData?.secondStepArguments)
            gotoUpdateOnsiteContact(navController = navController, selectServiceViewData = selectOnsiteContactData, contact = mainPageData?.secondStepArguments?.contactPerson)
            gotoUpdateServiceRequestContact(navController = navController, selectServiceViewData = selectServiceContactData, contact = mainPageData?.secondStepArguments?.serviceRequestContact)
        }
    }
}

/**
 * "No" and outside dismissal only hide the dialog; only the "Yes" action calls onAccept, and it
 * leaves showDialog as it is.
 */
@Composable
private fun CancelDialog(showDialog: MutableState<Boolean>, onAccept: () -> Unit) {
    if (showDialog.value) {
        val title = stringResource(id = R.string.are_you_sure)
        val message = stringResource(id = R.string.request_service_cancel_message_2)
        val negativeText = stringResource(id = R.string.no_continue)
        val positiveText = stringResource(id = R.string.yes_cancel)
        YesNoDialog(
            dismissAction = { showDialog.value = false },
            secondAction = { onAccept() },
            firstAction = { showDialog.value = false },
            firstText = negativeText,
            secondText = positiveText,
            title = title,
            message = message,
            widthFraction = 0.82f
        )
    }
}

@Composable
private fun ServiceRequestUnavailableDialog(
    serviceRequestDialogVisible: MutableState<Boolean>,
    onClick: () -> Unit
) {
    // On dismissal onClick runs before the flag is cleared, so onFinish(true) is called first.
    if (serviceRequestDialogVisible.value) {
        MessageDialog(
            onDismiss = {
                onClick()
                serviceRequestDialogVisible.value = false
            },
            title = stringResource(R.string.quick_actions_service_request_unavailable_title),
            message = stringResource(R.string.quick_actions_service_request_unavailable_message)
        )
    }
}

@Composable
private fun ServiceRequestErrorDialog(
    onClick: () -> Unit
) {
    // Drawn without a condition; the caller decides whether it appears.
    MessageDialog(
        onDismiss = { onClick() },
        title = stringResource(R.string.something_went_wrong_title),
        message = stringResource(R.string.something_went_wrong_message)
    )
}
