/*
 * Wraps the Material 3 Switch with a fixed width and height from shared defaults and the theme's
 * switch colors, and shows a check-mark icon inside the thumb only while checked. State is
 * hoisted: the caller owns checked and must update it from onCheckedChange.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.elterel.unitedrentals.invoices.views.defaultSwitchHeight
import com.elterel.unitedrentals.invoices.views.defaultSwitchWidth
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.switchColors

/**
 * When no interaction source is passed, one is remembered for this call site, so press and focus
 * state survives recomposition.
 */
@Composable
fun UrSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SwitchColors = switchColors,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.size(width = defaultSwitchWidth, height = defaultSwitchHeight),
        thumbContent = {
            if (checked) {
                // A null contentDescription makes accessibility services skip the icon and rely on
                // the switch's own checked state; micro padding keeps it inside the thumb.
                Icon(
                    Icons.Default.Done,
                    contentDescription = null,
                    modifier = Modifier.padding(spacing.micro)
                )
            }
        },
        enabled = enabled,
        colors = colors,
        interactionSource = interactionSource
    )
}
