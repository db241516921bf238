package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.payment.PaymentMethodsViewData
import com.elterel.unitedrentals.invoices.payment.PaymentViewArgs
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap

// Builds the payment screen's scaffold, top bar, snackbar and back handling, and starts
// the effects that watch surcharge and payment-method state.
@Composable
fun PaymentView(args: PaymentViewArgs) {
    val snackBarHostState = remember { SnackbarHostState() }
    val isPayErrorDialogShown = remember { mutableStateOf(false) }
    val errorData = remember { mutableStateOf<ReportableErrorViewData?>(null) }

    // Keyed on the loading flag as well as the surcharge, so the error is copied only once loading
    // ends. A null surcharge then clears any shown error.
    LaunchedEffect(args.surcharge, args.isSurchargeLoadingState.value) {
        if (!args.isSurchargeLoadingState.value) {
            errorData.value = args.surcharge?.commonReportableError
        }
    }

    val paymentMethodsViewData = args.paymentMethodsProcessState

    // The screen closes on a Close state only when hasAchPaymentPermission is false. With that
    // permission, a Close state leaves the screen open.
    LaunchedEffect(paymentMethodsViewData) {
        if (args.paymentMethodsProcessState is PaymentMethodsViewData.Close
            && !args.hasAchPaymentPermission
        ) {
            args.onClose()
        }
    }

    // Clearing the error to null after it is shown keeps a later recomposition from showing the
    // same snackbar again.
    ShowErrorSnackBar(
        snackBarHostState = snackBarHostState,
        reportableError = errorData.value,
        onClearError = { errorData.value = null }
    )

    PayErrorDialog(args, isPayErrorDialogShown)

    // Closing and submitting are only allowed while no payment is being processed.
    val isCloseEnabled = !args.isPaymentLoaderVisible

    val topBarTitle = if (!args.isPaymentLoaderVisible) {
        stringResource(R.string.invoice_make_a_payment)
    } else {
        stringResource(R.string.invoice_paynow_payment_submit_processing_payment_title)
    }

    // The handler stays enabled at all times, so a system back press while the payment is
    // processing is consumed and does nothing.
    BackHandler {
        if (isCloseEnabled) {
            args.onClose()
        }
    }

    UrScaffold(
        snackbarHost = {
            AlertSnackBar(
                hostState = snackBarHostState
            )
        },
        topBar = {
            UrTopAppBar(
                title = topBarTitle,
                navActionIcon = Icons.Default.Close,
                navActionClick = {
                    if (isCloseEnabled) {
                        args.onClose()
                    }
                },
                actions = {
                    if (isCloseEnabled) {
                        // The submit button is removed from the bar, not just disabled, while the
                        // loader is visible.
                        InvoiceSubmitTextButton(
                            onClickAction = {
                                isPayErrorDialogShown.value = false
                                args.onSubmit()
                            },
                            isSubmitEnabled(args)
                        )
                    }
                }
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .closeSnackBarOnTap(snackBarHostState),
            contentAlignment = Alignment.TopStart
        ) {
            PaymentViewContent(
                paymentState = snackBarHostState,
                paddingValues,
                args
            )
        }
    }
}
