/*
 * Chip widgets built on the Material 3 FilterChip, all sharing the colors from getFilterChipColors
 * and a 16dp rounded shape by default. UrFilterChip shows a one-line label, an optional trailing
 * text and an optional leading icon drawn by SelectedIcon. MainFilterChip picks its label color
 * from textColor and can show the close icon from GetCloseIcon. The shape parameter is nullable
 * but passed on with `!!`, so callers must pass a non-null shape.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.util.ui.theme.getFilterChipColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Preview lays out sample chips in a FlowRow so they wrap onto new lines when the row is too
 * narrow.
 */
@Preview(showBackground = true)
@Composable
fun SelectableChipPreview() {

    val chipNames = arrayOf("PhoneNumber", "ZipCode", "WhiteSpace", "Username", "Password")
    FlowRow {
        chipNames.forEach {

            // Every sample chip is unselected and enabled, with no end text, icon or border, so
            // only the plain label styling shows.
            UrFilterChip(
                text = it,
                endText = null,
                selected = false,
                enabled = true,
                leadingIcon = null,
                border = null,
                onClick = {}
            )
        }
    }

}

@Composable
fun UrFilterChip(
    text: String,
    endText: String? = null,
    selected: Boolean,
    leadingIcon: ImageVector? = null,
    enabled: Boolean = true,
    border: BorderStroke? = BorderStroke(0.dp, themeColor.primaryContainer),
    shape: RoundedCornerShape? = RoundedCornerShape(16.dp),
    onClick: () -> Unit,
) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = {
            Row {
                // Giving the main text weight 1 with fill set to false lets it shrink and
                // ellipsize when space is short, so a trailing endText keeps its room instead of
                // being pushed out.
                UrTextUnspecifiedTextColor(
                    text = text,
                    style = themeTypo.bodyMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.weight(1f, false)
                )
                // The trailing text is composed only when endText is non-null; it sits 4dp after
                // the main text and has no ellipsis of its own.
                if (endText != null) UrTextUnspecifiedTextColor(
                    style = themeTypo.bodyMedium,
                    maxLines = 1,
                    text = endText, modifier = Modifier.padding(start = Dp(4F))
                )
            }
        },
        leadingIcon = {
            SelectedIcon(leadingIcons = leadingIcon)
        },
        enabled = enabled,
        border = border,
        shape = shape!!,
        colors = getFilterChipColors()
    )
}

@Composable
fun MainFilterChip(
    text: String,
    selected: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit,
    hasLeadingIcon: Boolean = false,
    border: BorderStroke? = BorderStroke(0.dp, themeColor.primaryContainer),
    shape: RoundedCornerShape? = RoundedCornerShape(16.dp),
) {
    // The label color comes from textColor, which uses both selected and enabled, rather than the
    // chip's own default label colors.
    FilterChip(
        selected = selected,
        enabled = enabled,
        onClick = onClick,
        label = {
            UrText(
                style = themeTypo.bodyMedium,
                text = text,
                textColor = textColor(selected, enabled),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        shape = shape!!,
        colors = getFilterChipColors(),
        border = border,
        leadingIcon = {
            if (hasLeadingIcon) {
                // The leading slot lambda is always passed, but it draws the close icon only when
                // hasLeadingIcon is true and is otherwise empty.
                GetCloseIcon()
            }
        },
    )
}

@Composable
private fun GetCloseIcon() {
    val startPadding = Modifier.padding(start = spacing.micro)
    val iconSize = Modifier.size(size = 18.dp)
    // Drawn 18dp square, with spacing.micro of start padding and the primary tint.
    Icon(imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.close),
        modifier = startPadding.then(iconSize)
            .then(Modifier),
        tint = themeColor.primary)
}

@Composable
private fun SelectedIcon(leadingIcons: ImageVector?) {
    // Returning early draws nothing, so a null icon leaves the leading slot empty.
    if (leadingIcons == null) return
    val startPadding = Modifier.padding(start = spacing.micro)
    val iconSize = Modifier.size(size = 18.dp)
    Icon(
        imageVector = leadingIcons,
        contentDescription = stringResource(R.string.selected_label),
        modifier = startPadding.then(iconSize)
            .then(Modifier),
        tint = themeColor.onPrimary)
}

@Composable
private fun textColor(selected: Boolean, enabled: Boolean): Color {

    // The order of the checks matters: disabled wins over selected, so selected = true with
    // enabled = false still gives outline.
    return when {
        !enabled -> themeColor.outline
        selected -> themeColor.onPrimary
        else -> themeColor.primary
    }

}
