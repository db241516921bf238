package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.google.common.collect.ImmutableList
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.invoices.viewdata.AchTransactionType
import com.elterel.unitedrentals.invoices.viewdata.CreateAchCommonFields
import com.elterel.unitedrentals.invoices.viewdata.CreateAchUsdFields
import com.elterel.unitedrentals.util.FilterInputCharacters
import com.elterel.unitedrentals.util.validator.NonEmptyTextValidator
import kotlinx.coroutines.flow.MutableStateFlow
import org.threeten.bp.LocalDate

// Preview of the USD ACH form: sets up the form state and lays out the fields, radio
// buttons, the expiration date entry, the agreement hint and the continue button.
@Composable
fun AddAchUsdPaymentMethodPreview() {
    // Defaults to today, while expirationDateText starts empty, so the shown text and this date
    // are separate states.
    val expirationDate = remember { mutableStateOf(value = LocalDate.now()) }
    val bankName = remember { mutableStateOf(value = "") }
    val paymentType = remember { mutableStateOf(AchTransactionType.CHECKING) }
    val accountNumber = remember { mutableStateOf(value = "") }
    val routingNumber = remember { mutableStateOf(value = "") }
    val expirationDateText = remember { mutableStateOf(value = "") }
    // Preset to true so the button, terms and primary checkboxes render as enabled and checked.
    val continueEnabled = remember { mutableStateOf(value = true) }
    val termsAndConditionsHasChecked = remember { mutableStateOf(value = true) }
    val primaryPaymentMethodHasChecked = remember { mutableStateOf(value = true) }
    // The radio buttons appear in this list's order, each label paired with the type it selects.
    // The list is built here because stringResource needs a composable context.
    val typeList = ImmutableList.copyOf(
        listOf(
            stringResource(id = R.string.invoice_add_payment_method_type_checking) to
                AchTransactionType.CHECKING,
            stringResource(id = R.string.invoice_add_payment_method_type_savings) to
                AchTransactionType.SAVING
        )
    )
    // Passing the remembered states in means any edit in the fields below writes back into those
    // same holders.
    val viewModel = CreateAchCommonFields(
        bankName = bankName,
        type = paymentType,
        accountNumber = accountNumber,
        expirationDate = expirationDate,
        termsAndConditionsHasChecked = termsAndConditionsHasChecked,
        primaryPaymentMethodHasChecked = primaryPaymentMethodHasChecked,
        dismissEvent = SingleLiveEvent(),
        bankNameTextValidator = NonEmptyTextValidator(""),
        accountNumberTextValidator = NonEmptyTextValidator(""),
        expirationDateTextValidator = NonEmptyTextValidator(""),
        "US"
    ).let {
        // Only the routing number and its validator are USD-specific; everything else lives in
        // commonFields.
        CreateAchUsdFields(
            commonFields = it,
            routingNumber = routingNumber,
            bankRoutingNumberTextValidator = NonEmptyTextValidator("")
        )
    }
    // One flow instance is shared by all three text fields, so setting it would toggle autofill on
    // each of them together; it starts false.
    val autofill = MutableStateFlow(value = false)
    Column {
        AddAchAccountHeader()
        OutlinedTextFieldValidator(
            textFieldState = viewModel.commonFields.bankName,
            label = "bankNameLabel",
            textValidator = viewModel.commonFields.bankNameTextValidator,
            charLimit = 30,
            autofill = autofill,
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
        // The selection callback is a no-op; the chosen type is still stored through
        // radioButtonState.
        RadioButtons(
            items = typeList,
            radioButtonState = viewModel.commonFields.type,
            {}
        )
        // Only digits are accepted, capped at 17.
        OutlinedTextFieldValidator(
            textFieldState = viewModel.commonFields.accountNumber,
            label = "accountNumberLabel",
            textValidator = viewModel.commonFields.accountNumberTextValidator,
            charLimit = 17,
            autofill = autofill,
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            filterInputCharacters = FilterInputCharacters.DIGIT
        )
        // The routing number takes at most 9 digits. Done closes the keyboard here because the
        // next entry is a picker, not a text field.
        OutlinedTextFieldValidator(
            textFieldState = viewModel.routingNumber,
            label = "bankRoutingNumberLabel",
            textValidator = viewModel.bankRoutingNumberTextValidator,
            charLimit = 9,
            autofill = autofill,
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            filterInputCharacters = FilterInputCharacters.DIGIT
        )
        AchOutlinedTextField(
            expirationDateText,
            "expirationDatePickerLabel",
            trailingIcon = {
                Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    contentDescription = null
                )
            }
        )
        AgreementHint(stringResource(id = R.string.invoice_add_payment_method_form_info))
        ContinueButton(continueEnabled, {})
    }
}
