/*
 * Renders an outlined text field that cleans each edit, runs it through an optional TextValidator
 * and shows at most one error or hint line beneath it. Every edit and every focus change writes
 * the cleaned text or the current focus into the validator, then stores the validator's error and
 * hint in two local states. A non-empty error turns the field into its error style. Touches on an
 * enabled field set the shared shouldKeepFocus flow to true. A caller can clear both messages by
 * raising clearErrorsTrigger above zero.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.util.FilterInputCharacters
import com.elterel.unitedrentals.util.extensions.filterInputCharacters
import com.elterel.unitedrentals.util.extensions.limitInputCharacters
import com.elterel.unitedrentals.util.ui.theme.LightModeRed
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidationMessage
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Validator outlined text field.
 *
 * @param singleLine if false, it's multiline text field
 * @param maxLines the TextField can be expanded to fit the text
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OutlinedTextFieldValidator(
    textValue: MutableState<String>,
    fieldLabel: String = "",
    textValidator: TextValidator? = null,
    maxLength: Int? = null,
    additionalAction: (() -> Unit)? = null,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    placeholder: String = "",
    filterInputCharacters: FilterInputCharacters = FilterInputCharacters.NONE,
    trailingIcon: @Composable (() -> Unit)? = null,
    readOnly: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    clearErrorsTrigger: State<Int>? = null,
) {
    // These states survive recomposition, and an empty string means there is nothing to show.
    val errorMessage = remember { mutableStateOf("") }
    val hintMessage = remember { mutableStateOf("") }

    // Observe external trigger to clear error and hint messages
    LaunchedEffect(clearErrorsTrigger?.value) {
        // The effect restarts whenever the trigger value changes, but only values above zero clear
        // the messages. For example, moving from 0 to 1 clears them, while a trigger that stays at
        // 0 never does.
        if (clearErrorsTrigger != null && clearErrorsTrigger.value > 0) {
            errorMessage.value = ""
            hintMessage.value = ""
        }
    }

    Column {
        // The change handler is remembered against its inputs, so a new lambda is built only when
        // one of them changes. Each edit is filtered first, then length-limited, and finally
        // stripped of newlines if singleLine is set.
        UrOutlinedTextField(
            value = textValue.value,
            onValueChange =
                remember(textValue, filterInputCharacters, maxLength, singleLine, textValidator, additionalAction) {
                    { value: String ->
                        // filter invalid characters and limit max length
                        textValue.value = value.filterInputCharacters(filterInputCharacters).limitInputCharacters(maxLength).singleLine(singleLine)
                        // in case this form already has error and has focus, revalidate
                        onValidateTextField(textValidator, textValue.value, additionalAction).apply {
                            // Validation reads textValue after it was assigned, so it checks the
                            // cleaned text rather than the raw keystroke. Index 0 is the error and
                            // index 1 is the hint, following the order onValidateTextField builds.
                            errorMessage.value = get(0)
                            hintMessage.value = get(1)
                        }
                    }
                },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = spacing.small)
                    .pointerInteropFilter(
                        onTouchEvent = remember(shouldKeepFocus, enabled) {
                            {
                                // On an enabled field, returning false lets the touch reach the
                                // text field, so it still focuses after shouldKeepFocus is set. On
                                // a disabled field, returning true consumes the touch and leaves
                                // the flow unchanged.
                                if (enabled) {
                                    shouldKeepFocus.value = true
                                    // true to consume the event, false to allow it to propagate
                                    false
                                } else {
                                    // True to consume the event, false to allow it to propagate
                                    true
                                }
                            }
                        },
                    ).onFocusChanged(
                        remember(textValidator, textValue, additionalAction, onFocusChanged) {
                            {
                                // save focus state for proper validation of error displays
                                textValidator?.setFocus(it.isFocused)
                                // To capture immediate focus
                                if (it.isFocused) {
                                    // setFocus runs before initialization, so the validator knows
                                    // the field is focused when it initializes. Initialization
                                    // happens only on gaining focus, but the validation below runs
                                    // on every focus change, including blur.
                                    textValidator?.initializeValidator()
                                }
                                // This stores the error and hint in the same order as the change
                                // handler, so both paths update the messages the same way.
                                onValidateTextField(textValidator, textValue.value, additionalAction).apply {
                                    errorMessage.value = get(0)
                                    hintMessage.value = get(1)
                                }
                                // The caller's callback runs only after the messages have been
                                // refreshed for this focus state.
                                onFocusChanged?.invoke(it)
                            }
                        },
                    ).then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
            label = {
                Label(fieldLabel)
            },
            placeholder = {
                Placeholder(placeholder)
            },
            isError = errorMessage.value.isNotEmpty(),
            singleLine = singleLine,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            maxLines = maxLines,
            trailingIcon = trailingIcon,
            readOnly = readOnly,
            enabled = enabled,
            interactionSource = interactionSource,
        )
        // Read-only and disabled fields never show the message line, although their error state
        // can still turn the field red.
        if (!readOnly && enabled) {
            // display error or additional hint
            AdditionalMessage(hint = hintMessage, error = errorMessage)
        }
    }
}

/**
 * An empty placeholder renders nothing, so the default "" leaves the field without placeholder
 * text.
 */
@Composable
private fun Placeholder(placeholder: String) {
    if (placeholder.isNotEmpty()) {
        UrTextUnspecifiedTextColor(text = placeholder)
    }
}

/**
 * Getting message
 *
 * @return error and hint, in this order
 */
private fun onValidateTextField(
    textValidator: TextValidator?,
    preProcessed: String,
    additionalValidationAction: (() -> Unit)?,
): List<String> = (textValidator?.processValidationForResultMessage(preProcessed, additionalValidationAction) ?: ValidationMessage()).let {
    // This order, error then hint, is what both callers rely on when they read index 0 and index
    // 1. With no validator, the values come from a default ValidationMessage.
    listOf(it.error, it.hint)
}

/**
 * Additional message
 *
 * @param hint
 * @param error
 */
@Composable
fun AdditionalMessage(
    hint: State<String>,
    error: State<String>,
) {
    // display error or additional hint
    if (error.value.isNotEmpty()) {
        // The error takes precedence over the hint, so the hint appears only when the error is
        // empty. The error uses LightModeRed, while the hint below uses the theme outline colour.
        UrTextUnspecifiedTextColor(
            text = error.value,
            modifier =
                Modifier.padding(
                    start = spacing.small,
                    top = spacing.nano,
                ),
            style = themeTypo.labelMedium.copy(color = LightModeRed),
        )
    } else if (hint.value.isNotEmpty()) {
        UrTextUnspecifiedTextColor(
            text = hint.value,
            modifier =
                Modifier.padding(
                    start = spacing.small,
                    top = spacing.nano,
                ),
            style = themeTypo.labelMedium.copy(color = themeColor.outline),
        )
    }
}

@Composable
private fun Label(fieldLabel: String) {
    // As with the placeholder, an empty label draws nothing.
    if (fieldLabel.isNotEmpty()) {
        UrTextUnspecifiedTextColor(text = fieldLabel, textAlign = TextAlign.Start)
    }
}

/**
 * Single line: removes line breaks when [singleLine] is true.
 */
private fun String.singleLine(singleLine: Boolean): String {
    return if (singleLine) {
        // Only "\n" is removed, so "ab\ncd" becomes "abcd" while any "\r" characters stay in the
        // text.
        replace("\n", "")
    } else {
        this
    }
}
