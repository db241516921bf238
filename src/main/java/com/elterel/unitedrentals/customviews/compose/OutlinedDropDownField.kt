/*
 * Renders an outlined text field that shows a chosen value with an arrow icon that points up when
 * expanded and down otherwise, plus previews with a filled and an empty value. The field reads
 * text.value on each recomposition but never writes to it, so the caller owns both the selected
 * text and the expanded flag.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.util.ui.theme.outlinedTextFieldColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
fun OutlinedDropDownField(
    text: MutableState<String>,
    label: String,
    isExpanded: Boolean,
    modifier: Modifier = Modifier,
    onValueChanged: () -> Unit = {},
) {
    UrOutlinedTextField(
        value = text.value,
        onValueChange = {
            onValueChanged()
        },
        label = { UrTextUnspecifiedTextColor(label) },
        trailingIcon = { DropDownIcon(isExpanded, label) },
        colors = outlinedTextFieldColors,
        readOnly = true,
        modifier = modifier,
    )
}


@Composable
private fun DropDownIcon(
    isExpanded: Boolean,
    contentDescription: String?,
) {
    Icon(
        if (isExpanded) Icons.Default.ArrowDropUp else Icons.Default.ArrowDropDown,
        contentDescription,
        modifier = Modifier.padding(start = spacing.medium),
        tint = themeColor.outline,
    )
}

@Preview
@Composable
private fun ComposeDropDownFieldPreview() {
    val item = remember { mutableStateOf("Louisiana") }
    ComponentPreviewWithUrTheme {
        OutlinedDropDownField(text = item, label = "Select a payment method", isExpanded = true)
    }
}

@Preview
@Composable
private fun ComposeDropDownFieldEmptyPreview() {
    // An empty string previews the field before any value has been chosen.
    val item = remember { mutableStateOf("") }
    ComponentPreviewWithUrTheme {
        OutlinedDropDownField(text = item, label = "Select a payment method", isExpanded = true)
    }
}
