/*
 * Renders an informational tooltip: a padded box wrapping a bordered, rounded row that shows a
 * primary-tinted info icon followed by the message text in theme colours and label typography.
 * ComposeTooltipPreview only builds a long message from four repeated sentences and passes it to
 * ComposeTooltipView.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun ComposeTooltipPreview(){
    val message = "Simple tooltip message id: 1234567890. " +
            "Simple tooltip message id: 1234567890. " +
            "Simple tooltip message id: 1234567890. " +
            "Simple tooltip message id: 1234567890. "
    ComposeTooltipView(message = message)
}

@Composable
fun ComposeTooltipView(message: String){
    // TopStart alignment pins the row to the box's top-left corner inside the default outer
    // spacing.
    Box(modifier = Modifier.padding(spacing.default), contentAlignment = Alignment.TopStart) {
        // Padding comes last in the chain, so it insets the icon and text while the border and
        // background cover the whole row.
        Row(modifier = Modifier
            .border(2.dp, themeColor.primary, RoundedCornerShape(4.dp))
            .background(color = themeColor.surface)
            .padding(horizontal = spacing.small, vertical = spacing.medium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {

            // The icon's content description repeats the full message text.
            Icon(
                imageVector = Icons.Outlined.Info,
                contentDescription = message,
                modifier = Modifier
                    .size(24.dp)
                    .padding(3.dp),
                tint = themeColor.primary,
            )
            // Top vertical alignment keeps the icon level with the first line when a long message
            // wraps onto several lines.
            UrText(text = message,
                modifier = Modifier.padding(start = spacing.micro),
                color = themeColor.onSurface,
                style = themeTypo.labelMedium,

            )
        }

    }
}
