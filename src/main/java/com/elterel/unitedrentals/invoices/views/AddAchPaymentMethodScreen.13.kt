package com.elterel.unitedrentals.invoices.views

import android.content.DialogInterface
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.FragmentActivity

import com.google.android.material.datepicker.MaterialDatePicker
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.invoices.payment.CreateAchViewData
import com.elterel.unitedrentals.invoices.viewdata.CreateAchAudNzdFields
import com.elterel.unitedrentals.util.FilterInputCharacters

import kotlinx.coroutines.flow.MutableStateFlow

import org.threeten.bp.LocalDate

// Direct debit form for AUD/NZD accounts: bank name, account number, BSB and expiry date with a date picker.
@Composable
private fun AddAchAudPaymentMethodView(
    data: CreateAchViewData,
    actions: KeyboardActions,
    touchStateFlow: MutableStateFlow<Boolean>,
    activity: FragmentActivity?,
    focusManager: FocusManager,
    ) {
    // The cast throws ClassCastException unless the caller passes CreateAchAudNzdFields as
    // validationFields.
    val createAchFields = data.validationFields as CreateAchAudNzdFields
    val commonFields = createAchFields.commonFields
    val today = LocalDate.now()

    val expirationDateInputInteractionSource = remember { MutableInteractionSource() }
    val bankName = stringResource(id = R.string.invoice_add_payment_method_bank_name)
    val accountNumber = stringResource(id = R.string.invoice_add_payment_method_account_number)
    val bsbNumber = stringResource(id = R.string.invoice_add_payment_method_bsb_number)
    val expirationDate = stringResource(id = R.string.invoice_add_payment_method_expiration_date)
    // Remembered per focusManager so the same lambda is handed to the picker. Dismissing the
    // dialog clears focus from the expiration date field.
    val onDialogDismissed: (DialogInterface) -> Unit = remember(focusManager) {
        {
            focusManager.clearFocus()
        }
    }

    val expirationDatePickerEvent = commonFields.expirationDatePickerEvent.observeAsState()
    // Starts empty until a date is written into it.
    val expirationDateItemContent = remember { mutableStateOf("") }

    val datePickerState = remember { mutableStateOf<MaterialDatePicker<Long>?>(null) }

    // Re-runs whenever the observed picker event changes. datePickerState keeps the picker
    // instance across recompositions.
    LaunchedEffect(expirationDatePickerEvent.value) {
        showExpirationDatePicker(
            datePickerState = datePickerState,
            dataEvent = expirationDatePickerEvent,
            titleText = expirationDate,
            onDismissed = onDialogDismissed,
            fragmentActivity = activity,
        )
    }

    Column(verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start) {

        AddAchAccountHeader()

        OutlinedTextFieldValidator(
            value = commonFields.bankName,
            label = bankName,
            validator = commonFields.bankNameTextValidator,
            maxCharLength = 30,
            touchStateFlow = touchStateFlow,
            enabled = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next,
            ),
            keyboardActions = actions,
        )

        // Digits only, at most 10 characters.
        OutlinedTextFieldValidator(
            value = commonFields.accountNumber,
            label = accountNumber,
            validator = commonFields.accountNumberTextValidator,
            maxCharLength = 10,
            touchStateFlow = touchStateFlow,
            enabled = true,
            maxLines = 1,
            inputType = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = actions,
        )

        // BSB lives on the AUD/NZD fields, not commonFields. It is the last typed field, hence
        // ImeAction.Done where the others use Next.
        OutlinedTextFieldValidator(
                value = createAchFields.bsbNumber,
                label = bsbNumber,
                validator = createAchFields.bsbNumberTextValidator,
                maxCharLength = 6,
                touchStateFlow = touchStateFlow,
                enabled = true,
                maxLines = 1,
                inputType = FilterInputCharacters.DIGIT,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = actions,
            )

        // Keyed on a remembered interaction source, so collection starts once and is cancelled
        // when this leaves composition. The collector receives the fields and the content state,
        // so interactions on the read-only field are handled there rather than by typing.
        LaunchedEffect(expirationDateInputInteractionSource) {
            expirationDateInputInteractionSource.interactions.collect(AddAchAudPaymentMethodViewCollector(
                createAchFields,
                expirationDateItemContent
            ))
        }

        // Read-only, so its text changes only through expirationDateItemContent, never from the
        // keyboard.
        OutlinedTextFieldValidator(
            value = expirationDateItemContent,
            label = expirationDate,
            validator = commonFields.expirationDateTextValidator,
            touchStateFlow = touchStateFlow,
            enabled = true,
            readOnly = true,
            interactionSource = expirationDateInputInteractionSource,
            trailingIcon = {
                DatePickerIcon(title = expirationDate)
            }
        )

        // Today's date is read once per composition and formatted into the agreement hint.
        AgreementHint(stringResource(R.string.invoice_add_payment_method_becs_form_info, today.toAchDateFormat()))

        AudTermsAndConditionsItems(
            commonFields = commonFields,
            onSelectionChanged = data.onSelectionChanged,
            regionConfigurationManager = data.regionConfigurationManager
        )
    }

}
