/*
 * Renders a read-only dropdown that picks one entry from a list of strings into a caller-owned
 * MutableState and validates the selection. The composable keeps three pieces of local state: the
 * menu's open flag, an error message and a hint message. Validation runs once when the composable
 * first enters composition and again on each pick from the menu. Both paths go through
 * onValidateTextField, which returns error and hint as a two-item list that the caller unpacks by
 * index.
 */
package com.elterel.unitedrentals.util.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.AdditionalMessage
import com.elterel.unitedrentals.customviews.compose.OutlinedDropDownField
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidationMessage
import kotlinx.coroutines.CoroutineScope

/**
 * The caller owns the selected value through state and sees each new pick there, since a menu
 * click writes straight into it.
 */
@Composable
fun StateDropDown(
        label: String = stringResource(R.string.state_province),
        state: MutableState<String>,
        states: List<String>,
        validator: TextValidator,
        onValueChanged: () -> Unit
) {
    // Toggled by the menu box's expand callback, and set false on dismiss or after a pick.
    var expanded = remember { mutableStateOf(false) }
    // Error and hint are held separately so that AdditionalMessage can show whichever applies
    // under the field.
    var errorMessage = remember { mutableStateOf("") }
    var hintMessage = remember { mutableStateOf("") }
    // Keyed on validator, state and onValueChanged, so a new lambda is built only when one of
    // those objects changes.
    val validation =
            remember<suspend CoroutineScope.() -> Unit>(validator, state, onValueChanged) {
                {
                    // Index 0 is the error and index 1 is the hint, matching the order
                    // onValidateTextField returns.
                    val message = onValidateTextField(validator, state.value, onValueChanged)
                    errorMessage.value = message[0]
                    hintMessage.value = message[1]
                }
            }
    // The key is Unit, so the effect starts only on first composition; a rebuilt validation lambda
    // does not relaunch it.
    LaunchedEffect(Unit, validation)
    ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { expanded.value = !expanded.value },
    ) {
        Box {
            Column {
                OutlinedDropDownField(
                        text = state,
                        label = label,
                        isExpanded = expanded.value,
                        modifier =
                                Modifier.padding(vertical = spacing.small)
                                        .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, true)
                                        .fillMaxWidth(),
                        onValueChanged = onValueChanged
                )
                AdditionalMessage(hintMessage, errorMessage)
            }
        }
        Box {
            ExposedDropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier.background(themeColor.surface)
            ) {
                Column {
                    states.forEach { stateString ->
                        UrText(
                                text = stateString,
                                modifier =
                                        Modifier.clickable {
                                                    // The new value is stored before validating so that
                                                    // the validator checks the picked string, not the
                                                    // previous one.
                                                    state.value = stateString
                                                    val message =
                                                            onValidateTextField(
                                                                    validator,
                                                                    state.value,
                                                                    onValueChanged
                                                            )
                                                    errorMessage.value = message[0]
                                                    hintMessage.value = message[1]
                                                    // The menu closes only after the messages are
                                                    // updated from the new value.
                                                    expanded.value = false
                                                }
                                                .padding(spacing.medium)
                                                .fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Validates one string and flattens the resulting ValidationMessage into an [error, hint] list.
 */
private fun onValidateTextField(
        textValidator: TextValidator?,
        preProcessed: String,
        additionalValidationAction: () -> Unit
): List<String> {
    val message =
            textValidator?.processValidationForResultMessage(
                    preProcessed,
                    additionalValidationAction
            )
                    ?: ValidationMessage()
    // This order is relied on by every caller, which reads message[0] as the error and message[1]
    // as the hint.
    return listOf(message.error, message.hint)
}
