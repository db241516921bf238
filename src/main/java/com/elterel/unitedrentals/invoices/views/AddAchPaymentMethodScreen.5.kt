package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrTextUnspecifiedTextColor
import com.elterel.unitedrentals.util.ui.theme.getOutlinedTextFieldColors
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

/**
Screen for adding an ACH (Automated Clearing House) payment method.
 */

/**
 * Composable function that displays the "Continue" button.
 *
 * This button is used to agree and add an ACH account.
 *
 * @param isEnabled A state indicating whether the button is enabled.
 * @param onClick Callback to be invoked when the button is clicked.
 */
@Composable
private fun ContinueButton(
    isEnabled: State<Boolean>,
    onClick: () -> Unit
) {
    // The same spacing is applied on all four sides of the button.
    val defaultPadding = getSpacing().default
    // The state is read here rather than by the caller, so a change in enablement recomposes only
    // this button.
    UrButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(defaultPadding),
        title = stringResource(R.string.agree_and_add_account_label),
        onClick = onClick,
        enabled = isEnabled.value,
    )
}

/**
 * Composable function that displays the title.
 *
 * This title introduces the form for entering ACH account information.
 */
@Composable
private fun AddAchAccountHeader() {
    PrometoTitle(
        text = stringResource(R.string.invoice_add_payment_method_enter_bank_account_info),
        modifier = Modifier.padding(vertical = getSpacing().default)
    )
}

/**
 * Composable function for rendering a customized outlined text field for ACH account information.
 *
 * @param fieldValue The state for the input field.
 * @param label The label of the field (e.g., Routing Number).
 * @param imeAction The IME action for the input field (default is ImeAction.Next).
 * @param trailingIcon An optional composable for the trailing icon in the input field.
 */
@Composable
private fun AchOutlinedTextField(
    fieldValue: MutableState<String>,
    label: String,
    imeAction: ImeAction = ImeAction.Next,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // The change handler is remembered per state object, so recompositions reuse one lambda until
    // a different state is passed in. Every edit is written into the caller's state as typed, with
    // no filtering or trimming, so any validation must happen where that state is read.
    UrOutlinedTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = getSpacing().small),
        textFieldValue = fieldValue.value,
        colors = getOutlinedTextFieldColors(),
        keyboardOptions = KeyboardOptions(imeAction = imeAction),
        singleLine = true,
        onValueChange = remember(fieldValue) {
            { it: String ->
                fieldValue.value = it
            }
        },
        label = {
            UrTextUnspecifiedTextColor(text = label)
        },
        trailingIcon = trailingIcon,
        maxLines = 1
    )
}

/**
 * Composable function that displays the trailing icon for the ACH [UrOutlinedTextField]
 */
@Composable
private fun DatePickerIcon(label: String) {
    // The field label doubles as the content description, so accessibility services announce the
    // icon by the name of the field it belongs to.
    Icon(
        imageVector = Icons.Default.CalendarToday,
        contentDescription = label,
        tint = getThemeColor().primary,
    )
}
