/*
 * Renders a Material 3 checkbox whose colors, size, checked and enabled state come from
 * CheckboxViewData. A tap never toggles it locally; it only reports the data's url, so the shown
 * state changes when new view data arrives.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CheckboxViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun CheckboxViewData.SharedCheckbox(modifier: Modifier, onClick: (String) -> Unit) {
    val checked = checked
    val enabled = enabled
    val colors = CheckboxDefaults.colors(
        checkedColor = checkedColor.toColor(),
        uncheckedColor = uncheckedColor.toColor(),
        checkmarkColor = checkmarkColor.toColor()
    )
    val sizeModifier: Modifier = modifier.size(size.dp)
    // Keyed on the data and the callback, so either change yields a new lambda. The new Boolean is
    // ignored, and a null url makes a tap do nothing.
    val onCheckedChange: (Boolean) -> Unit = remember(this, onClick) {
        {
            url?.let { onClick(it) }
        }
    }
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = sizeModifier,
        enabled = enabled,
        colors = colors
    )
}
