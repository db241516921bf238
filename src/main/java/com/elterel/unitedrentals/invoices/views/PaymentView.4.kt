package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.invoices.payment.PaymentMethodsViewData
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
private fun PaymentMethodsSnackBar(
    snackbarHostState: SnackbarHostState,
    paymentMethodsProcessState: CommonViewData,
    paymentMethodSnackBarError: MutableState<Boolean>,
    isClosing: Boolean,
) {
    // Only a partial error gets a snackbar; other states render nothing here.
    if (paymentMethodsProcessState is PaymentMethodsViewData.PartiallyError) {
        // Shown until dismissed once: onDismiss sets the shared flag, which suppresses this and
        // the general-error snackbar. It is also held back while closing.
        ShowErrorSnackBar(
            presentationCondition = !paymentMethodSnackBarError.value && !isClosing,
            snackBarHostState = snackbarHostState,
            reportableError = paymentMethodsProcessState.paymentMethodsError,
            duration = SnackbarDuration.Long,
            onDismiss = remember(paymentMethodSnackBarError) {
                { paymentMethodSnackBarError.value = true }
            },
        )
    }
}

@Composable
private fun PaymentMethodsErrorView(
    snackbarHostState: SnackbarHostState,
    paymentMethodsProcessState: PaymentMethodsViewData.Error,
    onClose: () -> Unit,
    paymentMethodSnackBarError: MutableState<Boolean>,
    isClosing: Boolean,
) {
    val errorPopupPresented = remember { mutableStateOf(false) }
    when {
        // General errors go to a snackbar instead of the dialog. In this case the dialog branch is
        // never reached because `when` takes the first match.
        paymentMethodsProcessState.isGeneralError() -> {
            ShowErrorSnackBar(
                presentationCondition = !paymentMethodSnackBarError.value && !isClosing,
                snackBarHostState = snackbarHostState,
                reportableError = paymentMethodsProcessState.commonReportableError,
                onDismiss = remember(paymentMethodSnackBarError) {
                    { paymentMethodSnackBarError.value = true }
                },
                onAction = onClose,
            )
        }
        // Set to true by every dialog callback, so after any choice this branch renders nothing.
        // Plain remember resets it only if this view leaves composition.
        !errorPopupPresented.value -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(themeColor.surface),
                contentAlignment = Alignment.TopStart
            ) {
                YesNoDialog(
                    onReport = remember(paymentMethodsProcessState) {
                        {
                            paymentMethodsProcessState.reportableErrorViewData.action()
                            // Reporting hides the dialog without calling onClose, so the screen is
                            // left on the blank surface.
                            errorPopupPresented.value = true
                        }
                    },
                    onYes = remember(onClose) {
                        { errorPopupPresented.value = true; onClose() }
                    },
                    onNo = remember(onClose) {
                        { errorPopupPresented.value = true; onClose() }
                    },
                    reportActionText = stringResource(R.string.report_issue),
                    noActionText = stringResource(R.string.dismiss),
                    messageTitle = paymentMethodsProcessState.errorTitle ?: "",
                    messageText = paymentMethodsProcessState.errorMessage ?: "",
                )
            }
        }
    }
}
