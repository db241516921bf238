/*
 * Draws a FilterChipViewData as a Material 3 FilterChip by turning its optional colors, shape,
 * border, elevation and icon descriptions into Compose values. The chip reports its selected and
 * enabled state to FilterChip. A click runs the view data's own action first and then passes its
 * url, when present, to the caller's onClick. The label's text color comes from the theme through
 * textColor rather than from the view data's colors.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.FilterChipViewData
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun FilterChipViewData.SharedFilterChip(
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    // Every color slot reads through this nullable appearance, so toColor is called on null when
    // the view data carries no colors.
    val appearance = this.colors
    val isSelectable = isSelected
    val labelColor = appearance?.textColor.toColor()
    val selectedLabelColor = appearance?.selectedTextColor.toColor()
    val disabledLabelColor = appearance?.disabledTextColor.toColor()

    val containerColor = appearance?.containerColor.toColor()
    val selectedContainerColor = appearance?.selectedContainerColor.toColor()
    val disabledContainerColor = appearance?.disabledContainerColor.toColor()

    // Icon colors reuse the text colors, so the leading icon matches the label in the selected and
    // disabled states.
    val selectedIconColor = appearance?.selectedTextColor.toColor()
    val disabledIconColor = appearance?.disabledTextColor.toColor()

    val colors = FilterChipDefaults.filterChipColors(
        containerColor = containerColor,
        labelColor = labelColor,

        disabledContainerColor = disabledContainerColor,
        disabledLabelColor = disabledLabelColor,
        disabledLeadingIconColor = disabledIconColor,

        selectedContainerColor = selectedContainerColor,
        selectedLabelColor = selectedLabelColor,
        selectedLeadingIconColor = selectedIconColor
    )

    val enabled = this.enabled
    val shape = this.shape.toRoundedCorners()

    // A leading icon exists only when toImageVector yields a vector; its null contentDescription
    // leaves it out of accessibility text.
    val leadingIcon = this.leadingIcon.toImageVector()?.let {
        @Composable {
            Icon(
                it,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
        }
    }

    // The trailing content receives the same onClick callback, so it can report strings to the
    // caller as well.
    val trailingIcon = trailingContent?.let {
        @Composable {
            it.invoke(onClick = onClick)
        }
    }

    val border: BorderStroke? = this.border?.toBorder()
    // Elevation falls back to 0.dp when the view data gives none.
    val elevation = FilterChipDefaults.filterChipElevation(
        elevation = this.elevation?.elevation() ?: 0.dp
    )

    FilterChip(
        selected = isSelectable,
        onClick = {
            action?.invoke()
            url?.let(onClick)
        },
        label = {
            Text(
                modifier = Modifier,
                text = this.text,
                color = textColor(isSelectable, enabled),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = getThemeTypo().bodyMedium
            )
        },
        enabled = enabled,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        colors = colors,
        elevation = elevation,
        shape = shape,
        border = border
    )
}

/**
 * Enabled and selected gives onPrimary, enabled and unselected gives primary, and disabled gives
 * outline whatever the selection.
 */
@Composable
private fun textColor(selected: Boolean, enabled: Boolean): Color {
    if (enabled) {
        return if (selected) {
            getThemeColor().onPrimary
        } else {
            getThemeColor().primary
        }
    }
    return getThemeColor().outline
}
