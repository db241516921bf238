/*
 * Builds a Material 3 filter chip from view data. The palette colors, optional leading icon,
 * optional trailing content, border, elevation and shape all come from the receiver, while the
 * label text gets its color from the private textColor helper. A click runs the view data's own
 * action when one is set, or otherwise forwards its url to the caller. A chip with neither an
 * action nor a url does nothing when clicked.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.ui.shared.property.elevation
import com.elterel.unitedrentals.ui.shared.property.toBorder
import com.elterel.unitedrentals.ui.shared.property.toRoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.FilterChipViewData
import com.elterel.unitedrentals.util.ui.theme.toColor
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Renders a [FilterChipViewData] as a Material 3 [FilterChip].
 *
 * A chip without an action passes its url to [onClick].
 */
@Composable
fun FilterChipViewData.SharedFilterChip(
    modifier: Modifier,
    onClick: (String) -> Unit,
) {
    // Each slot color is read from the optional view-data colors; the selected leading icon takes
    // the selected text color.
    val filterChipColors = FilterChipDefaults.filterChipColors(
        containerColor = colors?.containerColor.toColor(),
        labelColor = colors?.textColor.toColor(),
        disabledContainerColor = colors?.disabledContainerColor.toColor(),
        disabledLabelColor = colors?.disabledTextColor.toColor(),
        disabledLeadingIconColor = colors?.disabledTextColor.toColor(),
        selectedContainerColor = colors?.selectedContainerColor.toColor(),
        selectedLeadingIconColor = colors?.selectedTextColor.toColor(),
        selectedLabelColor = colors?.selectedTextColor.toColor(),
    )

    // When leadingIcon.toImageVector() yields null the slot stays null and FilterChip gets no
    // leading icon; when present the icon is decorative, with no content description, and fixed at
    // 18 dp.
    val leadingIconComposable: @Composable (() -> Unit)? = leadingIcon.toImageVector()?.let { imageVector ->
        @Composable {
            Icon(
                imageVector = imageVector,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
        }
    }

    // Trailing content gets the same onClick callback as the chip, so a control inside it can also
    // hand a url back to the caller.
    val trailingIconComposable: @Composable (() -> Unit)? = trailingContent?.let { content ->
        @Composable {
            content.invoke(
                onClick = onClick,
            )
        }
    }

    val chipBorder = border?.toBorder()

    // Without an elevation in the view data the chip sits flat at 0 dp.
    val chipElevation = FilterChipDefaults.filterChipElevation(
        elevation = elevation?.elevation() ?: 0.dp,
    )

    // Keyed on the receiver and onClick, so the lambda is rebuilt when either changes; for
    // example, with action null and url "a" a click calls onClick("a").
    val chipClickAction: () -> Unit = remember(this, onClick) {
        {
            if (action != null) {
                action?.invoke()
            } else {
                url?.let { onClick(it) }
            }
        }
    }

    // UrText gets its color explicitly, and limiting it to one line with an ellipsis keeps a long
    // label from wrapping onto more lines.
    FilterChip(
        selected = isSelected,
        onClick = chipClickAction,
        label = {
            UrText(
                text = text,
                color = textColor(selected = isSelected, enabled = enabled),
                style = themeTypo.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        enabled = enabled,
        leadingIcon = leadingIconComposable,
        trailingIcon = trailingIconComposable,
        shape = shape.toRoundedCorners(),
        colors = filterChipColors,
        elevation = chipElevation,
        border = chipBorder,
    )
}

/**
 * Returns the appropriate text color based on selection and enabled state.
 */
@Composable
private fun textColor(
    selected: Boolean,
    enabled: Boolean,
): Color = if (!enabled) {
    // Disabled wins over selection, so a disabled chip that is selected still uses outline.
    themeColor.outline
} else {
    // Enabled and selected gives onPrimary; enabled and unselected gives primary.
    if (selected) themeColor.onPrimary else themeColor.primary
}
