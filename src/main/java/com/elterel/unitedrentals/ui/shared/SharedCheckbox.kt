/*
 * Draws a CheckboxViewData as a Material3 checkbox, taking its colors, size and enabled flag from
 * the view data. The checkbox keeps no local state: the checked value always comes from the view
 * data. A toggle only passes the data's url to onClick, and only when a url is set.
 */
package com.elterel.unitedrentals.ui.shared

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
fun CheckboxViewData.SharedCheckbox(
    modifier: Modifier,
    onClick: (String) -> Unit,
) {
    val isChecked = checked
    val enabled = enabled
    val colors = CheckboxDefaults.colors(
        checkedColor = checkedColor.toColor(),
        uncheckedColor = uncheckedColor.toColor(),
        checkmarkColor = checkmarkColor.toColor()
    )
    val checkboxModifier = modifier
        .size(size.dp)
    // Keyed on the view data and onClick, so the lambda is rebuilt when either changes and never
    // calls an outdated url or callback.
    val onCheckedChange = remember(this, onClick) {
        { _: Boolean ->
            url?.let { onClick(it) }
            Unit
        }
    }
    Checkbox(
        checked = isChecked,
        onCheckedChange = onCheckedChange,
        modifier = checkboxModifier,
        enabled = enabled,
        colors = colors,
    )
}
