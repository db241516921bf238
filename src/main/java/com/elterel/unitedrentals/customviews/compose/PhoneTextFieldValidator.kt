/*
 * A Compose phone-number input that keeps only digits and '+', rejects edits that can no longer
 * form a possible number for the given country, and formats the display through a visual
 * transformation. An optional TextValidator runs on every value change and on focus changes. The
 * remembered hint text and error flag are shared by the focus callback, the clear-errors effect
 * and the message below the field. Touches on an enabled field also set shouldKeepFocus.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.text.style.TextAlign
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.elterel.unitedrentals.customviews.compose.formatter.PhoneNumberVisualTransformation
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidationMessage
import com.elterel.unitedrentals.util.validator.ValidatorResult
import kotlinx.coroutines.flow.MutableStateFlow

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PhoneTextFieldValidator(
    textValue: MutableState<String>,
    fieldLabel: String,
    textValidator: TextValidator? = null,
    additionalAction: (() -> Unit)? = null,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    enabled: Boolean = true,
    countryCode: String,
    clearErrorsTrigger: State<Int>? = null,
) {

    // Both states survive recomposition; the hint holds either the validator's error text or its
    // hint text.
    val hintMessageValue = remember { mutableStateOf("") }
    val isErrorMessage: MutableState<Boolean> = remember { mutableStateOf(false) }
    val phoneUtil = PhoneNumberUtil.getInstance()

    // Clear errors when the trigger changes to a positive value
    LaunchedEffect(clearErrorsTrigger?.value) {
        // The effect restarts whenever the trigger value changes, but clears only for positive
        // values. A value of 0 at first composition does nothing, while a change from 0 to 1
        // clears the message and error flag.
        if (clearErrorsTrigger != null && clearErrorsTrigger.value > 0) {
            hintMessageValue.value = ""
            isErrorMessage.value = false
        }
    }

    val textFieldValue = textValue.value

    // Remembered without keys, so the transformation is built once from the countryCode seen at
    // first composition.
    val phoneNumberVisualTransformation = remember() {
        PhoneNumberVisualTransformation(countryCode)
    }

    val modifier = Modifier
        .fillMaxWidth()
        .padding(top = spacing.micro)
        .pointerInteropFilter {
            // Returning true consumes the pointer event so a disabled field gets no touches.
            // Otherwise it flags shouldKeepFocus and returns false so the field still handles the
            // touch.
            if (!enabled) true
            else {
                shouldKeepFocus.value = true
                false
            }
        }
        .onFocusChanged { focusState: FocusState ->
            onFocusChange(focusState, textValidator, hintMessageValue) {
                onValidateTextField(
                    textValidator = textValidator,
                    textValue = textValue.value,
                    additionalValidationActions = additionalAction
                ).apply {
                    // The list is ordered error then hint. A non-empty error sets the error flag
                    // and is shown; otherwise the hint is shown.
                    this[0].let {
                        isErrorMessage.value = it.isNotEmpty()
                        hintMessageValue.value = it.ifEmpty { this[1] }
                    }
                }
            }
        }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        UrOutlinedTextField(
            value = textFieldValue,
            onValueChange = { textField ->
                val filteredNumber = textField.filter { it.isDigit() || it == '+' }
                if(isNumberStillPossible(phoneUtil, countryCode, filteredNumber))
                    textValue.value = filteredNumber
                onValidateTextField(
                    textValidator = textValidator,
                    textValue = textValue.value,
                    additionalValidationActions = additionalAction
                )
            },
            modifier = modifier,
            label = { Label(fieldLabel) },
            isError = isErrorMessage.value,
            visualTransformation = phoneNumberVisualTransformation,
            enabled = enabled,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
        )

        AdditionalMessage(hintMessageValue, isErrorMessage)

    }
}

/**
 * Short input is accepted without asking the library: up to 10 characters, or under 12 when it
 * starts with '+'. So "+1234567890" (11 characters) passes at once. Longer input, such as 11
 * digits with no '+', goes to isPossibleNumber with countryCode as the default region.
 */
private fun isNumberStillPossible(
    phoneUtil: PhoneNumberUtil,
    countryCode: String,
    filteredNumber: String
): Boolean =
    (filteredNumber.length <= 10 || (filteredNumber.startsWith("+") && filteredNumber.length < 12)) ||
            (phoneUtil.isPossibleNumber(filteredNumber, countryCode))

/**
 * The first focus of an Uninitialized validator only marks it Initialized and clears the hint, so
 * an untouched field shows no error. Every other focus change, including losing focus, runs
 * onValidate.
 */
private fun onFocusChange(
    focusState: FocusState,
    validator: TextValidator?,
    hintMessage: MutableState<String>,
    onValidate: () -> Unit,
) {
    validator?.setFocus(focusState.hasFocus)
    if (focusState.isFocused && validator?.validatorResult == ValidatorResult.Uninitialized
    ) {
        validator?.validatorResult = ValidatorResult.Initialized
        hintMessage.value = ""
        return
    }
    onValidate()
}

/**
 * Without a validator a default ValidationMessage() is used. The returned order, error then hint,
 * is relied on by the focus handler.
 */
private fun onValidateTextField(
    textValidator: TextValidator?,
    textValue: String,
    additionalValidationActions: (() -> Unit)? = null,
): List<String> {
    val validation: ValidationMessage =
        textValidator?.processValidationForResultMessage(textValue, additionalValidationActions)
            ?: ValidationMessage()
    return listOf(validation.error, validation.hint)
}

@Composable
private fun Label(fieldLabel: String) = Text(text = fieldLabel, textAlign = TextAlign.Start)

@Composable
private fun AdditionalMessage(message: State<String>, isError: State<Boolean>) {
    // Nothing is drawn for an empty message; otherwise the colour follows the error flag.
    if (message.value.isEmpty()) return
    val labelMargins =
        Modifier
            .padding(start = spacing.small)
    UrText(
        modifier = labelMargins,
        text = message.value,
        color = if (isError.value) themeColor.error else themeColor.outline,
        style = themeTypo.labelMedium,
    )
}
