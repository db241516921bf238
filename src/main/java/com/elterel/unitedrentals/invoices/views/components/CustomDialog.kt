/*
 * Builds a family of Compose dialogs on one shared window wrapper, CustomDialog, which sizes the
 * dialog to a fraction of the available width and sends back presses and outside taps to a dismiss
 * callback. MessageDialog, YesNoDialog, ManyButtonsDialog and DialogWithTextField each put a Card
 * inside that wrapper, with a title, an optional message and a button area laid out as an inline
 * row or as a right-aligned column. Two private DialogButtons overloads draw the buttons: one for
 * a fixed pair that skips empty labels, one for any list of label and action pairs.
 * DialogWithTextField also keeps its own input text and a focus requester that fires after a
 * debounce, and it hands the current text to submitAction. The two previews render the text field
 * and yes/no variants with sample data.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.ClearIcon
import com.elterel.unitedrentals.customviews.compose.SearchHintText
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.searchField
import com.elterel.unitedrentals.util.FilterInputCharacters
import com.elterel.unitedrentals.util.extensions.filterInputCharacters
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

/**
 * Hosts any content in a platform dialog window. usePlatformDefaultWidth is off, so
 * fillMaxWidth(widthFraction) alone sets the width: the default 0.78 gives 78% of the available
 * width. The Surface is transparent and only shapes the corners to 8dp, so the visible background
 * must come from the content, which is why every caller wraps its body in a Card. Back press and
 * an outside tap only call onDismiss; the dialog stays on screen until the caller stops composing
 * it.
 */
@Composable
fun CustomDialog(
    widthFraction: Float = 0.78F,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true, usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(widthFraction),
            shape = RoundedCornerShape(8.dp),
            color = Color.Transparent
        ) {
            content()
        }
    }
}

/**
 * Shows a title, an optional message and one acknowledgement button. The button and both dismiss
 * gestures call the same onDismiss, so the caller cannot tell how the dialog was closed. Unlike
 * the other dialogs, the title is drawn even when it is empty.
 */
@Composable
fun MessageDialog(
    onDismiss: () -> Unit,
    title: String,
    message: String,
    widthFraction: Float = 0.78F,
) {
    CustomDialog(
        widthFraction = widthFraction,
        onDismiss = onDismiss,
    ) {
        Card(
            shape = RoundedCornerShape(8.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 24.dp,
            ),
        ) {
            Column(
                modifier = Modifier
                    .background(themeColor.surface)
                    .padding(
                        start = spacing.small,
                        top = spacing.default,
                        end = spacing.small,
                        bottom = spacing.small
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                UrText(
                    text = title,
                    modifier = Modifier
                        .padding(horizontal = spacing.default, vertical = spacing.micro),
                    style = themeTypo.titleMedium.bolded(),
                    color = themeColor.onSurface,
                )
                // An empty message is skipped entirely rather than leaving a padded blank line.
                // The message uses fixed 16dp and 4dp padding, not the theme spacing values used
                // for the title.
                if (message.isNotEmpty()) {
                    UrText(
                        text = message,
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        style = themeTypo.bodyLarge,
                        color = themeColor.onSurface,
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .height(40.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // The label is read from a string resource and uppercased on each composition,
                    // so it follows the current locale's resource text.
                    UrTextButton(
                        text = stringResource(id = R.string.got_it).uppercase(),
                        onClick = onDismiss,
                        contentPadding = PaddingValues(spacing.small),
                    )
                }
            }
        }
    }
}

/**
 * Two-action confirmation dialog. firstAction and secondAction are bound to the two buttons, while
 * dismissAction is called only by back press or an outside tap. A caller that wants dismissal to
 * act like the second button must pass the same lambda to both. The default labels are read from
 * string resources inside the default arguments, which is allowed because the function is
 * composable.
 */
@Composable
fun YesNoDialog(
    firstAction: () -> Unit,
    secondAction: () -> Unit,
    dismissAction: () -> Unit,
    firstText: String = stringResource(R.string.invoices_cant_share_credits_alert_default_button),
    secondText: String = stringResource(R.string.cancel),
    title: String,
    message: String,
    inlineButtons: Boolean = false,
    widthFraction: Float = 0.78F,
    isUppercaseButtonText: Boolean = true,
) {
    // Labels are uppercased before DialogButtons checks them for emptiness, e.g. "Cancel" becomes
    // "CANCEL". An empty label stays empty after uppercase(), so passing "" still hides that
    // button.
    val firstTextFinal = if (isUppercaseButtonText) {
        firstText.uppercase()
    } else {
        firstText
    }
    val secondTextFinal = if (isUppercaseButtonText) {
        secondText.uppercase()
    } else {
        secondText
    }

    CustomDialog(
        widthFraction = widthFraction,
        onDismiss = dismissAction,
    ) {
        Card(
            shape = RoundedCornerShape(8.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 24.dp,
            ),
        ) {
            Column(
                modifier = Modifier
                    .background(themeColor.surface)
                    .padding(
                        start = spacing.small,
                        top = spacing.default,
                        end = spacing.small,
                        bottom = spacing.micro
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Title and message are each left out when empty, so a dialog with both empty
                // shows only the 12dp spacer and the buttons.
                if (title.isNotEmpty()) {
                    UrText(
                        text = title,
                        modifier = Modifier
                            .padding(horizontal = spacing.default, vertical = spacing.micro),
                        style = themeTypo.titleMedium.bolded(),
                        color = themeColor.onSurface,
                    )
                }
                if (message.isNotEmpty()) {
                    UrText(
                        text = message,
                        modifier = Modifier
                            .padding(horizontal = spacing.default, vertical = spacing.micro),
                        style = themeTypo.bodyLarge,
                        color = themeColor.onSurface,
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                // The outer row pushes the button group to the right edge. Inside it,
                // inlineButtons picks the group layout: a Row puts the first button to the left of
                // the second, and a Column stacks the first above the second, with both aligned to
                // the end.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    if (inlineButtons) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            DialogButtons(
                                firstText = firstTextFinal,
                                firstAction = firstAction,
                                secondText = secondTextFinal,
                                secondAction = secondAction,
                            )
                        }
                    } else {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.End,
                        ) {
                            DialogButtons(
                                firstText = firstTextFinal,
                                firstAction = firstAction,
                                secondText = secondTextFinal,
                                secondAction = secondAction,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws up to two buttons, first then second, inside whichever Row or Column the caller provides.
 * A button whose text is empty is not drawn, so callers hide one by passing "". The micro-width
 * spacer comes only with the second button. It separates the buttons in a Row, but in a Column it
 * has no height and adds no vertical gap. If only the second text is non-empty, the spacer still
 * comes before that lone button.
 */
@Composable
private fun DialogButtons(
    firstText: String,
    firstAction: () -> Unit,
    secondText: String,
    secondAction: () -> Unit,
) {
    if (firstText.isNotEmpty()) {
        UrTextButton(
            text = firstText,
            onClick = firstAction,
            contentPadding = PaddingValues(
                horizontal = spacing.micro,
                vertical = spacing.small,
            ),
            textAlign = TextAlign.End,
        )
    }
    if (secondText.isNotEmpty()) {
        Spacer(modifier = Modifier.width(spacing.micro))
        UrTextButton(
            text = secondText,
            onClick = secondAction,
            contentPadding = PaddingValues(
                horizontal = spacing.micro,
                vertical = spacing.small,
            ),
            textAlign = TextAlign.End,
        )
    }
}

/**
 * Variant for any number of buttons, given as label and action pairs in display order. Labels are
 * shown exactly as passed, with no uppercasing and no skipping of empty labels. dismissAction
 * again handles only back press and outside taps. With an empty list the button area is empty, but
 * the 12dp spacer above it stays.
 */
@Composable
fun ManyButtonsDialog(
    buttons: List<Pair<String, () -> Unit>>,
    dismissAction: () -> Unit,
    title: String,
    message: String,
    inlineButtons: Boolean = false,
    widthFraction: Float = 0.78F,
) {
    CustomDialog(
        widthFraction = widthFraction,
        onDismiss = dismissAction,
    ) {
        Card(
            shape = RoundedCornerShape(8.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 24.dp,
            ),
        ) {
            Column(
                modifier = Modifier
                    .background(themeColor.surface)
                    .padding(
                        start = spacing.small,
                        top = spacing.default,
                        end = spacing.small,
                        bottom = spacing.micro
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (title.isNotEmpty()) {
                    UrText(
                        text = title,
                        modifier = Modifier
                            .padding(horizontal = spacing.default, vertical = spacing.micro),
                        style = themeTypo.titleMedium.bolded(),
                        color = themeColor.onSurface,
                    )
                }
                if (message.isNotEmpty()) {
                    UrText(
                        text = message,
                        modifier = Modifier
                            .padding(horizontal = spacing.default, vertical = spacing.micro),
                        style = themeTypo.bodyLarge,
                        color = themeColor.onSurface,
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    if (inlineButtons) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            DialogButtons(
                                buttons = buttons,
                            )
                        }
                    } else {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.End,
                        ) {
                            DialogButtons(
                                buttons = buttons,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Emits one UrTextButton per pair in list order. Unlike the two-button overload, it adds no spacer
 * between buttons and sets no end text alignment. Each button only calls its own action, so the
 * dialog disappears only if that action changes the caller's state.
 */
@Composable
private fun DialogButtons(
    buttons: List<Pair<String, () -> Unit>>,
) {
    buttons.forEach { (text, action) ->
        UrTextButton(
            text = text,
            onClick = action,
            contentPadding = PaddingValues(
                horizontal = spacing.micro,
                vertical = spacing.small,
            ),
        )
    }
}

/**
 * Collects one line of text. The text lives in remembered state and starts empty each time the
 * dialog enters composition. It is passed to submitAction from the IME action, from the search
 * field's onDone or from the submit button, so submitAction can receive an empty string.
 * cancelAction is bound to the cancel button only, and dismissAction handles back press and
 * outside taps. The default labels are uppercased in the default expressions because this dialog
 * has no uppercase switch.
 */
@Composable
fun DialogWithTextField(
    cancelAction: () -> Unit,
    submitAction: (String) -> Unit,
    dismissAction: () -> Unit,
    cancelText: String = stringResource(R.string.cancel).uppercase(),
    submitText: String = stringResource(R.string.submit).uppercase(),
    title: String,
    message: String = "",
    searchHintText: String,
    inlineButtons: Boolean = true,
    widthFraction: Float = 0.78f,
) {
    // Debounce window for focus requests: a value on autoFocus passes on only after 300 ms with no
    // newer value.
    val focusThrottleDelayMs = 300L
    // Remembered so that the text field's modifier and the LaunchedEffect share the same
    // FocusRequester across recompositions.
    val requester = remember { FocusRequester() }
    val inputValue = remember { mutableStateOf(value = "") }
    // Given to searchField as shouldKeepFocus and also collected below. The initial true yields
    // the first focus request 300 ms after the dialog appears, unless a newer value arrives first.
    // Setting the value it already holds emits nothing, because a StateFlow skips equal values.
    val autoFocus = remember {
        MutableStateFlow(value = true)
    }
    // Requests focus for the text field once the auto-focus flow has settled
    LaunchedEffect(autoFocus) {
        // Keyed on the remembered flow instance, so the collector starts once and runs until the
        // dialog leaves composition. The emitted Boolean is not read; each debounced emission
        // calls requestFocus.
        autoFocus
            .debounce(timeoutMillis = focusThrottleDelayMs)
            .collect { requester.requestFocus() }
    }
    CustomDialog(
        widthFraction = widthFraction,
        onDismiss = dismissAction,
    ) {
        Card(
            shape = RoundedCornerShape(8.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 24.dp,
            ),
        ) {
            Column(
                modifier = Modifier
                    .background(themeColor.surface)
                    .padding(
                        start = spacing.small,
                        top = spacing.default,
                        end = spacing.small,
                        bottom = spacing.micro
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (title.isNotEmpty()) {
                    UrText(
                        text = title,
                        modifier = Modifier
                            .padding(horizontal = spacing.default, vertical = spacing.micro),
                        style = themeTypo.titleMedium.bolded(),
                        color = themeColor.onSurface,
                    )
                }
                if (message.isNotEmpty()) {
                    UrText(
                        text = message,
                        modifier = Modifier
                            .padding(horizontal = spacing.default, vertical = spacing.micro),
                        style = themeTypo.bodyLarge,
                        color = themeColor.onSurface,
                    )
                    // This spacer sits inside the message branch, so without a message the text
                    // field follows the title directly.
                    Spacer(modifier = Modifier.height(12.dp))
                }

                // Each edit is passed through filterInputCharacters with NONE, and then line
                // breaks are removed. For example, a pasted value with a break between AB and C is
                // stored as ABC if the filter keeps those letters, so inputValue never holds a
                // newline. The keyboard shows a search action handled by onSearch; onDone is also
                // handled, and both submit the current text.
                BasicTextField(
                    value = inputValue.value,
                    onValueChange = {
                        inputValue.value = it
                            .filterInputCharacters(FilterInputCharacters.NONE)
                            .replace("\n", "")
                    },
                    modifier = Modifier.searchField(
                        padding = PaddingValues(
                            horizontal = spacing.default,
                            vertical = spacing.micro
                        ),
                        searchBarBackgroundColor = themeColor.surface,
                        shouldKeepFocus = autoFocus,
                        focusRequester = requester,
                        onDone = { submitAction(inputValue.value) },
                        onIsFocused = {},
                    ),
                    enabled = true,
                    readOnly = false,
                    textStyle = themeTypo.bodyLarge.copy(themeColor.onSurface),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            submitAction(inputValue.value)
                        },
                        onSearch = {
                            submitAction(inputValue.value)
                        },
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(themeColor.onSurface),
                ) { innerTextField ->
                    val shape = RoundedCornerShape(2.dp)
                    // The decoration is a full-width box with a 1dp border. The hint and the inner
                    // text field share one inner Box, so the hint is drawn where the text goes
                    // while the input is empty. The end padding of spacing.medium keeps the text
                    // away from the clear icon, which is aligned to the end of the outer Box.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                width = 1.dp,
                                color = themeColor.surfaceVariant,
                                shape = shape,
                            )
                            .background(color = themeColor.surface),
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            Box(
                                modifier = Modifier
                                    .padding(end = spacing.medium)
                                    .padding(spacing.micro),
                            ) {
                                SearchHintText(
                                    searchTextEmpty = inputValue.value.isEmpty(),
                                    hintText = searchHintText,
                                    hintColor = themeColor.outline,
                                )
                                innerTextField()
                            }
                        }
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterEnd),
                        ) {
                            // Shown only while there is text. Clearing sets the state to an empty
                            // string, which makes the hint's empty flag true again; it does not
                            // call submitAction.
                            ClearIcon(
                                isVisible = inputValue.value.isNotEmpty(),
                                onClear = { inputValue.value = "" },
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // Cancel is always the first button and submit the second, so the inline
                    // layout (the default here) shows cancel to the left of submit. The submit
                    // lambda reads inputValue when clicked, not when composed.
                    if (inlineButtons) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            DialogButtons(
                                firstText = cancelText,
                                firstAction = cancelAction,
                                secondText = submitText,
                                secondAction = { submitAction(inputValue.value) },
                            )
                        }
                    } else {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.End,
                        ) {
                            DialogButtons(
                                firstText = cancelText,
                                firstAction = cancelAction,
                                secondText = submitText,
                                secondAction = { submitAction(inputValue.value) },
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun DialogWithTextFieldPreview() {
    // Passes only the required arguments. message keeps its empty default, so neither the message
    // line nor its spacer appears.
    DialogWithTextField(
        cancelAction = {},
        submitAction = {},
        dismissAction = {},
        title = "Enter manually",
        searchHintText = "Equipment ID",
    )
}

@Preview
@Composable
fun YesNoDialogPreview() {
    // Previews the inline layout with the default button labels. The message resource is formatted
    // with a sample list of identifiers.
    YesNoDialog(
        firstAction = {},
        secondAction = {},
        dismissAction = {},
        title = stringResource(R.string.invoices_non_sharable_invoices_to_share_alert_title),
        message = stringResource(R.string.invoices_some_invoices_cant_be_shared_message, "12313-001, 2323123-002"),
        inlineButtons = true,
    )
}
