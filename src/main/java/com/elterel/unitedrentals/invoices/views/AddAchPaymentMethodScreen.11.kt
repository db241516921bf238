package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.payment.CreateAchViewData
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

// This file holds one part of the ACH payment screen: the helpers that show
// and pick the text for an ACH account error dialog or snackbar.

@Composable
private fun DisplayCreateAchErrorIfExists(
    data: CreateAchViewData,
    currency: Currency,
    state: SnackbarHostState
) {
    // Reading submitResultState here ties the UI to it. Both branches set it back to null when
    // dismissed, so the same error is not shown again on the next recomposition.
    when (val error = data.submitResultState.value) {
        is PaymentViewData.Error -> {
            // The error's own flag chooses a snackbar over a blocking dialog.
            if (error.reportableErrorViewData.isForSnackBar())
                ShowErrorSnackBar(
                    snackBarHostState = state,
                    reportableErrorViewData = error.reportableErrorViewData
                ) { data.submitResultState.value = null }
            else
                CreateAchErrorDialog(
                    data = error.reportableErrorViewData,
                    currency = currency,
                ) { data.submitResultState.value = null }
        }
        else -> { /* No Error */
        }
    }
}

@Composable
private fun CreateAchErrorDialog(
    data: ReportableErrorViewData,
    currency: Currency,
    onDismiss: () -> Unit
) {
    val title = getErrorDialogTitle(currency)
    val message = getErrorDialogMessage(currency)
    // Cancel and outside dismissal clear the error; the OK button only runs the error's supplied
    // action.
    YesNoDialog(
        okButton = data.actionLabel,
        cancelButton = stringResource(id = R.string.dismiss),
        onOkButtonClick = { data.action.invoke() },
        onCancelButtonClick = { onDismiss.invoke() },
        onDismissRequest = { onDismiss.invoke() },
        title = title,
        message = message,
    )
}

@Composable
private fun getErrorDialogTitle(currency: Currency): String {
    // CAD picks the pad strings, AUD and NZD the becs strings, and every other currency falls back
    // to ach. Keep these branches matching getErrorDialogMessage so title and message agree.
    return when (currency) {
        Currency.CAD -> stringResource(id = R.string.invoice_ach_account_adding_pad_error_title)
        Currency.AUD, Currency.NZD -> stringResource(id = R.string.invoice_ach_account_adding_becs_error_title)
        else -> stringResource(id = R.string.invoice_ach_account_adding_ach_error_title)
    }
}

@Composable
private fun getErrorDialogMessage(currency: Currency): String {
    return when (currency) {
        Currency.CAD -> stringResource(id = R.string.invoice_ach_account_adding_pad_error_message)
        Currency.AUD, Currency.NZD -> stringResource(id = R.string.invoice_ach_account_adding_becs_error_message)
        else -> stringResource(id = R.string.invoice_ach_account_adding_ach_error_message)
    }
}
