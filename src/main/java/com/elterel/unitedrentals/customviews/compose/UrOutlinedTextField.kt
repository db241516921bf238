/*
 * Gives the Material 3 OutlinedTextField the app's defaults: bodyLarge text in the theme's
 * onSurface colour and the app's outlinedTextFieldColors, with every other argument passed through
 * unchanged. Two overloads cover two state shapes: a plain String, and a TextFieldValue that also
 * carries selection and composition ranges. maxLines defaults to 1 for single-line fields and is
 * otherwise unlimited. Each call gets its own remembered interaction source unless the caller
 * supplies one.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.elterel.unitedrentals.util.ui.theme.outlinedTextFieldColors
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/** M3 OutlinedTextField in the app's field colours and bodyLarge text. */
@Composable
fun UrOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = themeTypo.bodyLarge.copy(color = themeColor.onSurface),
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors = outlinedTextFieldColors,
) = OutlinedTextField(
    value = value, onValueChange = onValueChange, modifier = modifier, enabled = enabled, readOnly = readOnly,
    textStyle = textStyle, label = label, placeholder = placeholder, leadingIcon = leadingIcon, trailingIcon = trailingIcon,
    supportingText = supportingText, isError = isError, visualTransformation = visualTransformation,
    keyboardOptions = keyboardOptions, keyboardActions = keyboardActions, singleLine = singleLine, maxLines = maxLines,
    interactionSource = interactionSource, colors = colors,
)

/**
 * The TextFieldValue overload has no leadingIcon, supportingText, interactionSource or textStyle
 * parameter, so its text is always bodyLarge in onSurface. A caller needing any of those has only
 * the String overload, which gives up control of the cursor. Keeping selection in the value lets
 * the caller place the cursor or select text, for example putting the cursor after text it
 * inserted.
 */
@Composable
fun UrOutlinedTextField(
    textFieldValue: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    colors: TextFieldColors = outlinedTextFieldColors,
) = OutlinedTextField(
    value = textFieldValue, onValueChange = onValueChange, modifier = modifier, enabled = enabled, readOnly = readOnly,
    textStyle = themeTypo.bodyLarge.copy(color = themeColor.onSurface), label = label, placeholder = placeholder,
    trailingIcon = trailingIcon, isError = isError, visualTransformation = visualTransformation,
    keyboardOptions = keyboardOptions, keyboardActions = keyboardActions, singleLine = singleLine, maxLines = maxLines,
    colors = colors,
)
