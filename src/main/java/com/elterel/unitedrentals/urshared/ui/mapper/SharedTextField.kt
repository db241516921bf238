package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextFieldViewData
import com.elterel.unitedrentals.util.ui.theme.toColor
import com.elterel.unitedrentals.util.ui.theme.toTextStyle

/**
 * Stateful [BasicTextField] primitive. [data] is the *initial* state only — it does NOT drive the
 * value. Internal state keeps [TextFieldViewData.text] as its seed, remembered per
 * `(id, text)`.
 *
 * Renders a row: optional leading icon · editable text field · an "x" clear icon shown only while
 * there is text AND [TextFieldViewData.showClearButton] is true (clears back to ""). All styling
 * comes from [data]. [TextFieldViewData.fillMaxWidth] / [TextFieldViewData.roundedCorners] /
 * [TextFieldViewData.backgroundColor] / padding are chained onto [modifier] in a fixed order;
 * absent ⇒ that step is a no-op.
 *
 * [data.enabled][TextFieldViewData.enabled] is pushed to the field and to the clear button.
 * [data.placeholder][TextFieldViewData.placeholder] renders as single-line hint text when the text
 * is empty (color via [data.placeholderColor][TextFieldViewData.placeholderColor], style via
 * [data.typo][TextFieldViewData.typo]/[data.fontWeight][TextFieldViewData.fontWeight]).
 * `keyboardActions` is not wired.
 */
@Suppress("AssignedValueIsNeverRead",
)
@Composable
fun SharedTextField(
    data: TextFieldViewData,
    modifier: Modifier = Modifier,
) {
    // Fresh state when data.id (or the initial text) changes.
    var value by rememberSaveable(data.id, data.text) { mutableStateOf(data.text) }

    // Order matters: clip comes before background so the fill follows the rounded corners, and all
    // padding comes after background so it insets the text inside the fill. The three padding
    // calls add up, e.g. paddingStart 4, paddingHorizontal 8 and padding 2 give a 14dp start
    // inset.
    BasicTextField(
        value = value,
        onValueChange = { value = it },
        modifier = modifier
            .then(if (data.fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
            .then(data.roundedCorners?.let { Modifier.clip(it.toRoundedCorners()) } ?: Modifier)
            .then(data.backgroundColor?.let { Modifier.background(it.toColor()) } ?: Modifier)
            .padding(
                start = data.paddingStart.dp,
                top = data.paddingTop.dp,
                end = data.paddingEnd.dp,
                bottom = data.paddingBottom.dp,
            )
            .padding(
                horizontal = data.paddingHorizontal.dp,
                vertical = data.paddingVertical.dp,
            )
            .padding(data.padding.dp),
        enabled = data.enabled,
        textStyle = data.typo
            .toTextStyle(data.fontWeight)
            .copy(color = data.textColor.toColor()),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                LeadingIcon(data)
                // weight(1f) gives the text area all width left after the icons, keeping the clear
                // button pinned to the end.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // Placeholder and the inner field share the TopStart corner of this Box, so
                    // the hint sits exactly where typed text begins and is removed once the value
                    // is non-empty.
                    Placeholder(data, visible = value.isEmpty())
                    innerTextField()
                }
                // Clearing only resets the local state; data.text is untouched, so the remembered
                // key does not change.
                ClearButton(
                    data,
                    visible = data.showClearButton && value.isNotEmpty(),
                    onClick = { value = "" },
                )
            }
        },
    )
}

@Composable
private fun LeadingIcon(data: TextFieldViewData) {
    // A null vector emits nothing, so no leading slot or gap appears.
    data.leadingIcon.toImageVector()?.let { icon ->
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = data.iconTint.toColor(),
        )
    }
}

@Composable
private fun Placeholder(data: TextFieldViewData, visible: Boolean) {
    if (!visible) return
    Text(
        text = data.placeholder,
        color = data.placeholderColor.toColor(),
        maxLines = 1,
        style = data.typo.toTextStyle(data.fontWeight),
    )
}

@Composable
private fun ClearButton(data: TextFieldViewData, visible: Boolean, onClick: () -> Unit) {
    // Returning early emits no child, so spacedBy adds no 8dp gap for a hidden button.
    if (!visible) return
    // If the close icon resolves to null, no button is shown even when visible is true.
    SharedThemeIcon.close.toImageVector()?.let { icon ->
        Icon(
            imageVector = icon,
            contentDescription = "Clear text",
            modifier = Modifier
                .size(24.dp)
                .clickable(enabled = data.enabled, onClick = onClick),
            tint = data.iconTint.toColor(),
        )
    }
}
