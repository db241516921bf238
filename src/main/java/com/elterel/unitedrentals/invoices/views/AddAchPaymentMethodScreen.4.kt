package com.elterel.unitedrentals.invoices.views

import android.content.DialogInterface
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.common.collect.ImmutableList
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.invoices.payment.CreateAchViewData
import com.elterel.unitedrentals.invoices.viewdata.AchTransactionType
import com.elterel.unitedrentals.invoices.viewdata.CreateAchCadFields
import com.elterel.unitedrentals.util.FilterInputCharacters
import kotlinx.coroutines.flow.MutableStateFlow
import org.threeten.bp.LocalDate

@Composable
private fun AddAchCadPaymentMethodView(
    createAchViewData: CreateAchViewData,
    keyboardActions: KeyboardActions,
    validStatusFlow: MutableStateFlow<Boolean>,
    radioTypes: ImmutableList<Pair<String, AchTransactionType>>,
    activity: FragmentActivity,
    focusManager: FocusManager
) {
    // The cast throws a ClassCastException unless the caller passes CAD validation fields, so this
    // view must only be used for CAD accounts.
    val cadFields: CreateAchCadFields = createAchViewData.validationFields as CreateAchCadFields
    // Read on every recomposition; the agreement text below shows this date in ACH format.
    val today = LocalDate.now()
    val bankNameLabel = stringResource(R.string.invoice_add_payment_method_bank_name)
    val transitNumberLabel = stringResource(R.string.invoice_add_payment_method_transit_number)
    val accountNumberLabel = stringResource(R.string.invoice_add_payment_method_account_number)
    val institutionCodeLabel = stringResource(R.string.invoice_add_payment_method_institution_code)
    val expiredDateLabel = stringResource(R.string.invoice_add_payment_method_expiration_date)

    // Keyed on focusManager so the same dismiss callback is kept across recompositions and only
    // rebuilt when the focus manager changes.
    val onClearFocus = remember(focusManager) { { _: DialogInterface -> focusManager.clearFocus() } }
    val expiredDateInteractionSource = remember { MutableInteractionSource() }
    val expirationDatePickerData = cadFields.commonFields.expirationDatePickerEvent.observeAsState()
    // Starts empty, so the date field shows no value and validates as empty until a date is
    // chosen.
    val expiredDateFormatted = remember { mutableStateOf("") }
    // Held across recompositions so the picker instance can be tracked between effect runs.
    val expiredDatePickerState = remember { mutableStateOf<MaterialDatePicker<Long>?>(null) }

    // Shows the expiration date picker whenever a new picker event arrives.
    LaunchedEffect(expirationDatePickerData.value) {
        // The effect also runs once on first composition, even when no event has arrived yet. An
        // event equal to the previous one does not restart it.
        showExpirationDatePicker(
            expiredDatePickerState,
            expirationDatePickerData,
            expiredDateLabel,
            onClearFocus,
            activity
        )
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AddAchAccountHeader()
        OutlinedTextFieldValidator(
            value = cadFields.commonFields.bankName,
            textValidator = cadFields.commonFields.bankNameTextValidator,
            valueLabel = bankNameLabel,
            maxCharacterCount = 30,
            validStatusFlow = validStatusFlow,
            singleLine = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions

        )
        // Shares the selection callback with the terms items below.
        RadioButtons(
            radioTypes,
            cadFields.commonFields.type,
            createAchViewData.onSelectionChanged
        )
        // At most 5 characters, and the filter drops anything that is not a digit.
        OutlinedTextFieldValidator(
            value = cadFields.transitNumber,
            textValidator = cadFields.transitNumberTextValidator,
            valueLabel = transitNumberLabel,
            maxCharacterCount = 5,
            validStatusFlow = validStatusFlow,
            singleLine = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions,
            filterInputCharacters = FilterInputCharacters.DIGIT,
        )
        // At most 3 characters, digits only.
        OutlinedTextFieldValidator(
            value = cadFields.institutionCode,
            textValidator = cadFields.institutionCodeTextValidator,
            valueLabel = institutionCodeLabel,
            maxCharacterCount = 3,
            validStatusFlow = validStatusFlow,
            singleLine = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions,
            filterInputCharacters = FilterInputCharacters.DIGIT,
        )
        // Last editable field, so the keyboard offers Done instead of Next.
        OutlinedTextFieldValidator(
            value = cadFields.commonFields.accountNumber,
            textValidator = cadFields.commonFields.accountNumberTextValidator,
            valueLabel = accountNumberLabel,
            maxCharacterCount = 17,
            validStatusFlow = validStatusFlow,
            singleLine = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = keyboardActions,
            filterInputCharacters = FilterInputCharacters.DIGIT,
        )
        // Reacts to taps on the read-only expiration date field.
        LaunchedEffect(expiredDateInteractionSource) {
            // The field is read-only, so a completed tap is the only input event. Releasing it
            // re-validates whatever date text is shown, which is empty until a date has been set.
            expiredDateInteractionSource.interactions.collect { interaction ->
                if (interaction is PressInteraction.Release) {
                    cadFields.commonFields.expirationDateTextValidator.newInput(expiredDateFormatted.value)
                }
            }
        }
        // No character limit is set here because the value only comes from the picker.
        OutlinedTextFieldValidator(
            value = expiredDateFormatted,
            textValidator = cadFields.commonFields.expirationDateTextValidator,
            valueLabel = expiredDateLabel,
            validStatusFlow = validStatusFlow,
            singleLine = true,
            trailingIcon = { DatePickerIcon(expiredDateLabel) },
            readOnly = true,
            interactionSource = expiredDateInteractionSource
        )
        AgreementHint(
            text = stringResource(
                R.string.invoice_add_payment_method_pad_form_info,
                today.toAchDateFormat()
            )
        )
        CadTermsAndConditionsItems(
            cadFields,
            createAchViewData.onSelectionChanged,
            createAchViewData.regionConfigurationManager
        )
    }
}
