package com.elterel.unitedrentals.invoices.views

import android.content.DialogInterface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.TopBarCancel
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.DatePickerData
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialDatePicker
import com.elterel.unitedrentals.invoices.payment.CreateAchViewData
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

// Builds and shows the expiration date picker; without picker data (or picker) any open one is dismissed.
private fun showExpirationDatePicker(
    expiredDatePickerState: MutableState<MaterialDatePicker<Long>?>,
    datePickerData: State<DatePickerData?>,
    expirationDateLabel: String,
    onClearFocus: (DialogInterface) -> Unit,
    context: FragmentActivity,
) {
    datePickerData.value?.let { datePickerProperties ->
        expiredDatePickerState.value = materialDatePicker(
            datePickerProperties.copy(
                tag = expirationDateLabel,
                onDialogCancelListener = onClearFocus,
                onDialogDismissListener = onClearFocus,
            )
        )
        // The picker is stored before it is shown so that a later null picker data can dismiss
        // this same instance.
        expiredDatePickerState.value?.show(context.supportFragmentManager, datePickerProperties.toString())
    } ?: run {
        // Clearing the state after dismissing means the next non-null picker data builds a fresh
        // picker.
        expiredDatePickerState.value?.dismiss()
        expiredDatePickerState.value = null
    }
}

@Composable
private fun getTitle(currency: Currency, data: CreateAchViewData): String =
    when (currency) {
        Currency.CAD -> {
            // The title switches to the confirmation text only after a Success result.
            if (data.submitResultState.value is PaymentViewData.Success) {
                stringResource(id = R.string.add_pad_confirmation_title)
            } else {
                stringResource(id = R.string.invoice_add_payment_method_pad_title)
            }
        }
        Currency.AUD -> {
            if (data.submitResultState.value is PaymentViewData.Success) {
                stringResource(id = R.string.add_direct_debit_confirmation_title)
            } else {
                stringResource(id = R.string.invoice_add_payment_method_becs_title)
            }
        }
        // NZD shares the AUD direct debit (BECS) titles.
        Currency.NZD -> {
            if (data.submitResultState.value is PaymentViewData.Success) {
                stringResource(id = R.string.add_direct_debit_confirmation_title)
            } else {
                stringResource(id = R.string.invoice_add_payment_method_becs_title)
            }
        }
        else -> {
            if (data.submitResultState.value is PaymentViewData.Success) {
                stringResource(id = R.string.add_ach_confirmation_title)
            } else {
                stringResource(id = R.string.invoice_add_payment_method_ach_title)
            }
        }
    }

@Composable
private fun GetCancelAction(
    data: CreateAchViewData,
    onBack: () -> Unit,
) {
    when (data.submitResultState.value) {
        // No Cancel button once the submit result is Success. A null result shows it enabled, and
        // any other non-null result shows it disabled.
        !is PaymentViewData.Success -> TopBarCancel(
            onClicked = onBack,
            enabled = data.submitResultState.value == null,
        )
    }
}
