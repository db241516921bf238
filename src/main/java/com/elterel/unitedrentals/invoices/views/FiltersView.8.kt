package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrSpacer
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import org.threeten.bp.LocalDate

/**
 * Read-only date field that shares its row by weight. The date is chosen through the picker that
 * showDatePicker opens, and the trailing icon clears it.
 */
@Composable
private fun RowScope.DateSelectionField(
    selectedDate: MutableState<LocalDate?>,
    showDatePicker: MutableState<Boolean>,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    hint: String,
    tag: String,
    onDateCleared: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }

    // The field is read-only: a tap on it opens the date picker
    LaunchedEffect(interactionSource) {
        // Reacts to Release rather than Press, so a press that is cancelled, such as a drag, does
        // not open the picker. shouldKeepFocus is raised before the picker is shown.
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Release) {
                shouldKeepFocus.value = true
                showDatePicker.value = true
            }
        }
    }

    UrOutlinedTextField(
        modifier = Modifier
            .weight(1f)
            .semantics { testTagsAsResourceId = true }
            .testTag(tag),
        value = LocaleAwareDateFormatter.formatDate(
        selectedDate.value,
        SharedDateTimeFormatConfig.dateShort()
    ),
        interactionSource = interactionSource,
        isReadOnly = true,
        onValueChange = {
            // no-op
        },
        placeholder = {
            UrText(hint, color = getThemeColor().outline.copy(alpha = 0.8f))
        },
        trailingIcon = {
            ShowTrailingRemoveIcon(selectedDate.value?.toString() ?: "") {
                // The local state is cleared before onDateCleared runs, so the callback already
                // sees null.
                selectedDate.value = null
                onDateCleared()
            }
        },
        singleLine = true,
    )
}

/**
 * Displays a clear (close) icon for a text field when there is text in the field.
 *
 * @param value The current value of the text field.
 * @param onClick The action to perform when the clear icon is clicked.
 */
@Composable
private fun ShowTrailingRemoveIcon(value: String, onClick: () -> Unit) {
    // The clear icon appears only for non-empty text. The date field passes "" when no date is
    // set, so a null date shows no icon.
    if (value.isNotEmpty()) {
        Icon(
            painter = painterResource(id = R.drawable.ic_component_close_icon),
            modifier = Modifier
                .clickable { onClick() }
                .size(18.dp)
                .padding(horizontal = 0.dp),
            contentDescription = "",

            tint = getThemeColor().primary,

            )
    }
}

/**
 * Min and max balance inputs. Typed text stays local and reaches onMinChanged or onMaxChanged only
 * when focus leaves a field or the field is cleared.
 */
@Composable
private fun BalanceSection(
    currentMinValue: String,
    currentMaxValue: String,
    onMinChanged: (String) -> Unit,
    onMaxChanged: (String) -> Unit,
    currentlyIsFocused: MutableState<Boolean>,
    shouldKeepFocus: MutableStateFlow<Boolean>
) {
    val minValueState = remember {
        mutableStateOf(currentMinValue)
    }
    val maxValueState = remember {
        mutableStateOf(currentMaxValue)
    }
    // The caller's values overwrite local text whenever this function recomposes, so changes made
    // outside the fields still show.
    minValueState.value = currentMinValue
    maxValueState.value = currentMaxValue

    // trim(':') strips colons from both ends of the label, so it reads as a section title.
    GeneralSectionView(title = stringResource(id = R.string.invoices_filtering_field_balance_label).trim(':')) {
        Row(

            Modifier
                .padding(bottom = 25.dp)
                .zIndex(SECTIONS_Z_INDEX),
            verticalAlignment = Alignment.Top
        ) {

            UrOutlinedTextField(
                modifier = Modifier
                    .onFocusChanged {
                        // Gaining focus resets currentlyIsFocused to false. The value is committed
                        // on focus loss only if currentlyIsFocused is true again by then.
                        if (it.isFocused) {
                            currentlyIsFocused.value = false
                        } else if (!it.hasFocus && currentlyIsFocused.value) {
                            shouldKeepFocus.value = false
                            onMinChanged(minValueState.value)
                        }
                    },
                value = minValueState.value,
                onValueChange = { minValue ->
                    val amountValue = minValue.trim()
                    minValueState.value = when {
                        // When the trimmed text is not a valid currency, the last character is
                        // dropped. This undoes a single bad keystroke.
                        amountValue.isValidCurrency().not() -> minValue.substring(
                            0,
                            minValue.length.dec()
                        )
                        else -> minValue
                    }
                },
                placeholder = {
                    UrText(
                        text = stringResource(id = R.string.invoice_filtering_section_min_added),
                        color = getThemeColor().outline.copy(alpha = 0.8f)
                    )
                },
                singleLine = true,
                maxLines = 1,
                interactionSource = MutableInteractionSource().also { internalInteractionSource ->
                    LaunchedEffect(Unit) {
                        internalInteractionSource.interactions.collect()
                    }
                },
                trailingIcon = {

                    ShowTrailingRemoveIcon(value = minValueState.value) {
                        // Clearing commits "" at once instead of waiting for focus loss.
                        // shouldKeepFocus is set to true here.
                        minValueState.value = ""
                        shouldKeepFocus.value = true
                        onMinChanged("")
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
            // VIEW - SPACE BETWEEN THE TWO FIELDS
            UrSpacer(padding = 10.dp)

            // VIEW - MAX FIELD
            UrOutlinedTextField(
                modifier = Modifier
                    .onFocusChanged {
                        // This mirrors the min field: gaining focus resets the flag, and the
                        // commit on focus loss depends on it.
                        if (it.isFocused) {
                            currentlyIsFocused.value = false
                        } else if (!it.hasFocus && currentlyIsFocused.value) {
                            shouldKeepFocus.value = false
                            onMaxChanged(maxValueState.value)
                        }
                    },
                value = maxValueState.value,
                onValueChange = { maxValue ->
                    val amountValue = maxValue.trim()
                    maxValueState.value = when {
                        // This applies the same rule as the min field: invalid text loses its
                        // final character.
                        amountValue.isValidCurrency().not() -> maxValue.substring(
                            0,
                            maxValue.length.dec()
                        )
                        else -> maxValue
                    }
                },
                placeholder = {
                    UrText(
                        text = stringResource(id = R.string.invoice_filtering_section_max_added),
                        color = getThemeColor().outline.copy(alpha = 0.8f),
                    )
                },
                singleLine = true,
                maxLines = 1,
                interactionSource = MutableInteractionSource().also { internalInteractionSource ->
                    LaunchedEffect(Unit) {
                        internalInteractionSource.interactions.collect()
                    }
                },
                trailingIcon = {
                    ShowTrailingRemoveIcon(value = maxValueState.value) {
                        // Like the min field, clearing commits "" at once and sets shouldKeepFocus
                        // to true.
                        maxValueState.value = ""
                        shouldKeepFocus.value = true
                        onMaxChanged("")
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )
        }
    }
}
