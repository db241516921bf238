/*
 * Renders a postal-code text field that stores its value in formatted form, validates it on edits
 * and on focus changes, and shows an error or hint beneath it. Each input passes through
 * ZipCodeVisualFormatter.preFormatZipCode and then zipFormat before it is written to zipCode. The
 * hintMessage and hasErrorState states are shared by the focus handler, the edit handler and
 * AdditionalMessage. onValidateTextField returns a two-item list, error first and hint second,
 * which callers read by index.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.formatter.ZipCodeVisualFormatter
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidationMessage
import com.elterel.unitedrentals.util.validator.ValidatorResult

@Composable
fun ZipTextField(
    isCanadian: Boolean,
    zipCode: MutableState<String>,
    textValidator: TextValidator? = null,
    label: String,
    additionalAction: (() -> Unit)? = null,
    currentlyIsFocused: MutableState<Boolean>,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChanged: () -> Unit = {},
    maxLength : Int = 0
) {
    // An empty hint means AdditionalMessage draws nothing below the field.
    val hintMessage = remember { mutableStateOf("") }
    val hasErrorState = remember { mutableStateOf(false) }
    val modifier = Modifier
        .padding(
            0.dp,
            spacing.micro
        )
        .fillMaxWidth()
        .onFocusChanged(remember(currentlyIsFocused, textValidator, zipCode, isCanadian, additionalAction, onValueChanged) {
            {
                // The focus flag is written on every focus event before any validation, so callers
                // see it even when onFocusChange skips validating.
                currentlyIsFocused.value = it.isFocused
                onFocusChange(it, textValidator, hintMessage) {
                    val preparedZip = zipFormat(ZipCodeVisualFormatter.preFormatZipCode(zipCode.value, isCanadian), isCanadian)
                    val result = onValidateTextField(
                        textValidator,
                        preparedZip,
                        additionalAction
                    )
                    // The error wins over the hint. With error "" and hint "x", hasErrorState
                    // becomes false and "x" is shown in the outline color. With error "e", "e" is
                    // shown in the error color.
                    hasErrorState.value = result[0].isNotEmpty()
                    hintMessage.value = result[0].ifEmpty { result[1] }
                    onValueChanged()
                }
            }
        })
    UrOutlinedTextField(
        value = ZipCodeVisualFormatter.preFormatZipCode(zipCode.value, isCanadian),
        onValueChange = remember(zipCode, isCanadian, textValidator, additionalAction, onValueChanged) {
            {
                // The stored text is the formatter's filtered output of the pre-formatted input.
                // The displayed value is pre-formatted again from it on the next recomposition.
                zipCode.value = zipFormat(ZipCodeVisualFormatter.preFormatZipCode(it, isCanadian), isCanadian)
                // Edits refresh only the error flag and leave hintMessage alone, so the text under
                // the field changes only on focus events.
                hasErrorState.value = onValidateTextField(textValidator, zipCode.value, additionalAction)[0].isNotEmpty()
                onValueChanged()
            }
        },
        modifier = modifier,
        label = { UrTextUnspecifiedTextColor(text = label) },
        isError = hasErrorState.value,
        visualTransformation = ZipCodeVisualFormatter(isCanadian),
        keyboardOptions = keyboardOptions,
        singleLine = true,
        maxLines = 1,
    )
    AdditionalMessage(hintMessage, hasErrorState)
}

@Composable
private fun AdditionalMessage(
    hintMessage: State<String>,
    hasErrorState: State<Boolean>
) {
    if (hintMessage.value.isEmpty().not()) {
        val modifier = Modifier.padding(spacing.small, 0.dp, 0.dp, 0.dp)
        UrText(
            text = hintMessage.value,
            color = if (hasErrorState.value) themeColor.error else themeColor.outline,
            modifier = modifier,
            style = themeTypo.labelMedium,
        )
    }
}

private fun onFocusChange(
    focusState: FocusState,
    textValidator: TextValidator?,
    hintMessage: MutableState<String>,
    onValidate: () -> Unit
) {
    // The first focus on an Uninitialized validator marks it Initialized and clears the hint
    // without validating. Every other focus event, including losing focus, runs onValidate. With a
    // null validator, the comparison is null against Uninitialized, which is false, so onValidate
    // runs.
    textValidator?.setFocus(focusState.hasFocus)
    if (focusState.isFocused && textValidator?.validatorResult == ValidatorResult.Uninitialized) {
        textValidator.validatorResult = ValidatorResult.Initialized
        hintMessage.value = ""
    } else {
        onValidate()
    }
}

// Returns [error, hint] for the given text.
private fun onValidateTextField(
    textValidator: TextValidator?,
    textValue: String,
    additionalValidationActions: (() -> Unit)?
): List<String> {
    // With no validator, a default-constructed ValidationMessage supplies the error and hint.
    val validationMessage = textValidator
        ?.processValidationForResultMessage(textValue, additionalValidationActions)
        ?: ValidationMessage()

    return listOf(validationMessage.error, validationMessage.hint)
}

private fun zipFormat(text: String, isCanadian: Boolean): String {
    // The formatter's filter is applied, and only the resulting plain text is kept; the offset
    // mapping is dropped.
    return ZipCodeVisualFormatter(isCanadian).filter(AnnotatedString(text)).text.text
}
