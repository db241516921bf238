package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.invoices.payment.PaymentMethodsViewData
import com.elterel.unitedrentals.invoices.payment.PaymentViewArgs
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.invoices.views.components.PaymentAmountViewComponent
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.invoices.views.loaders.PaymentInProgressLoader
import com.elterel.unitedrentals.invoices.views.loaders.PaymentMethodsLoader

/**
 * Shows only while a payment error exists and the user hasn't closed it; every button and dismiss
 * sets dialogClosedState to true, so it stays hidden until that state is reset.
 */
@Composable
private fun PayErrorDialog(args: PaymentViewArgs, dialogClosedState: MutableState<Boolean>) {
    if (args.isPaymentError() && dialogClosedState.value.not()) {
        // Error data from paymentOnPayErrorState wins over paymentProcessState; if neither yields
        // an Error, the generic dialog below is shown.
        val paymentViewData = args.paymentOnPayErrorState.value
            ?: args.paymentProcessState as? PaymentViewData.Error
        if (paymentViewData != null) {
            val errorData = paymentViewData.commonReportableError
            val titleString = paymentViewData.errorTitle
                ?: stringResource(id = R.string.error_invoice_payment_failed_title)
            val messageString = paymentViewData.errorMessage
                ?: stringResource(id = R.string.error_invoice_payment_failed_message)
            val reportString = if (errorData.isReportable()) {
                stringResource(id = R.string.report_issue)
            } else {
                ""
            }
            YesNoDialog(
                onYes = { errorData.action.invoke(); dialogClosedState.value = true },
                onNo = { dialogClosedState.value = true },
                onDismissRequest = { dialogClosedState.value = true },
                yesButtonTitle = reportString,
                noButtonTitle = stringResource(id = R.string.got_it),
                title = titleString,
                text = messageString
            )
        } else {
            // Fallback dialog: the yes action does nothing and its title is empty, so only "got
            // it" closes it.
            YesNoDialog(
                onYes = { },
                onNo = { dialogClosedState.value = true },
                onDismissRequest = { dialogClosedState.value = true },
                yesButtonTitle = "",
                noButtonTitle = stringResource(id = R.string.got_it),
                title = stringResource(id = R.string.error_invoice_payment_failed_title),
                text = args.paymentErrorState?.message
                    ?: stringResource(id = R.string.error_invoice_payment_failed_message)
            )
        }
    }
}

@Composable
private fun PaymentViewContent(
    state: SnackbarHostState,
    values: PaddingValues,
    args: PaymentViewArgs
) {
    // Without ACH permission, a closed methods state renders nothing at all.
    if (args.paymentMethodsProcessState is PaymentMethodsViewData.Close && !args.hasAchPaymentPermission) {
        return
    }
    // The payment loader takes priority over every other view, including the methods loader.
    if (args.isPaymentLoaderVisible()) {
        PaymentInProgressLoader()
        return
    }
    if (args.isPaymentMethodsLoaderVisible()) {
        PaymentMethodsLoader()
    } else {
        val paymentMethods = args.paymentMethods()

        PaymentMethodsSnackBar(
            state, args.paymentMethodsProcessState,
            args.paymentMethodSnackBarError,
            args.isClosing.value
        )

        if (args.paymentMethodsProcessState is PaymentMethodsViewData.Error) {
            PaymentMethodsErrorView(
                state,
                args.paymentMethodsProcessState, {
                    // With ACH permission the screen stays open, because the form below is still
                    // rendered on a methods error.
                    if (!args.hasAchPaymentPermission) {
                        args.onClose.invoke()
                    }
                },
                args.paymentMethodSnackBarError,
                args.isClosing.value
            )
        }

        // ACH permission keeps the form visible even on a methods error, so a method can still be
        // chosen or added.
        if ((args.paymentMethodsProcessState !is PaymentMethodsViewData.Error) || args.hasAchPaymentPermission) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(values)
            ) {
                //info box
                InfoSection(
                    args
                )

                //Payment amount
                PaymentAmountViewComponent(
                    args.toPaymentAmountArgs(
                        args.invoicesListItems.getShimmerCount(
                            paymentMethods.firstOrNull()?.paymentMethod
                        )
                    )
                )

                // Payment method option
                if (paymentMethods.any() || args.hasAchPaymentPermission) {
                    // With ACH permission the dropdown shows even when the list is empty.
                    PaymentMethodDropDown(args.toPaymentMethodDropDownArgs())
                }

                // Leaves the whole content without additional info
                if (paymentMethods.none() && args.hasAchPaymentPermission) {
                    // Column is inline, so this returns from PaymentViewContent and skips
                    // AdditionalInfo.
                    return
                }
                AdditionalInfo(
                    paymentMethods.none() && !args.hasAchPaymentPermission,
                    args.noValidPaymentText,
                    args.noValidPaymentPhone,
                    args.paymentTermsLinks
                )
            }
        }
    }
}
