/*
 * Defines a private composable that wraps UrOutlinedTextField as a single-line field with shared
 * focus handling. The hardware Enter key and the IME Done or Next action all run one handler,
 * which moves focus in focusDirection (or clears it when that is null) and then calls onDone.
 * Focus changes are written into the caller's currentlyIsFocused state. Press interactions from
 * interactionSource update the caller's shouldKeepFocus flow, so the caller can see whether the
 * field is pressed. When focus arrives, the field scrolls itself into view.
 */
package com.elterel.unitedrentals.invoices.views

import android.view.KeyEvent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.VisualTransformation
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrTextUnspecifiedTextColor
import com.elterel.unitedrentals.util.ui.theme.outlinedTextFieldColors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// Outlined text field that moves focus (or clears it) on enter / IME action,
// tracks its focus state and scrolls itself into view when focused.
@Suppress("ComposableNaming")
@Composable
private fun TextFieldElement(
    modifier: Modifier = Modifier.fillMaxWidth(),
    hint: String,
    value: String,
    onChange: (String) -> Unit,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    focusDirection: FocusDirection? = null,
    onDone: () -> Unit,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    currentlyIsFocused: MutableState<Boolean>,
    onReleaseClickTextField: () -> Unit = {},
    shouldKeepFocus: MutableStateFlow<Boolean>
) {
    val focusManager = LocalFocusManager.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Remembered with focusManager, focusDirection and onDone as keys, so the lambda is rebuilt
    // only when one of them changes. A null focusDirection, as on a last field, clears focus
    // instead of moving it.
    val onDoneNextEnter = remember(focusManager, focusDirection, onDone) {
        {
            focusDirection?.let {
                focusManager.moveFocus(it)
            } ?: run {
                focusManager.clearFocus()
            }
            onDone()
        }
    }
    // Keyed on interactionSource, so collection restarts only if a new source is passed, and it
    // runs while the composable stays in composition. A Press sets the flag to false and a Release
    // sets it to true. A PressInteraction.Cancel falls into the else branch, so after press then
    // cancel the flag stays false.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect {
            shouldKeepFocus.value = when (it) {
                is PressInteraction.Press -> false
                is PressInteraction.Release -> true
                else -> shouldKeepFocus.value
            }
            // Runs after the flag is set, so onReleaseClickTextField sees shouldKeepFocus already
            // true.
            if (it is PressInteraction.Release) {
                onReleaseClickTextField()
            }
        }
    }
    // Keyed on onChange, so the field receives the same lambda instance on each recomposition
    // while onChange stays the same.
    val changeWithReseting = remember(onChange) {
        { value: String -> onChange(value) }
    }
    UrOutlinedTextField(
        value = value,
        onValueChange = changeWithReseting,
        modifier = modifier
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusChanged {
                // Writes into the caller-owned state, which the caller can read to know whether
                // this field holds focus.
                if (it.isFocused) {
                    currentlyIsFocused.value = true
                    // bringIntoView is a suspend call, so it runs in the composition's scope and
                    // is cancelled if the field leaves composition.
                    scope.launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                } else {
                    currentlyIsFocused.value = false
                    // Runs on every loss of focus, whether it came from the Enter handler or from
                    // focus moving elsewhere.
                    onDone()
                }
            }
            .onKeyEvent {
                // Only ACTION_DOWN is matched, so one Enter press runs the handler once rather
                // than again on ACTION_UP.
                if (it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER &&
                    it.nativeKeyEvent.action == KeyEvent.ACTION_DOWN
                ) {
                    onDoneNextEnter()
                }
                // Returning false leaves the key event unconsumed, so the text field still
                // receives it.
                false
            },
        enabled = enabled,
        readOnly = readOnly,
        placeholder = { UrTextUnspecifiedTextColor(hint) },
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions(onDone = { onDoneNextEnter() }, onNext = { onDoneNextEnter() }),
        singleLine = true,
        interactionSource = interactionSource,
        colors = outlinedTextFieldColors,
        maxLines = 1
    )
}
