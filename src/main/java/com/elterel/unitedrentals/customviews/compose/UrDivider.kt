/*
 * Thin horizontal and vertical dividers that default to a 0.5dp line in the theme outline color at
 * half opacity. The horizontal one also spans a fraction of the available width.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

@Composable
fun UrHorizontalDivider(modifier: Modifier = Modifier, thickness: Dp = 0.5.dp, color: Color? = null, alpha: Float = 0.5f, widthFraction: Float = 1f) {
    // A widthFraction of 0.8 makes the line span 80% of the width offered by the parent.
    HorizontalDivider(
        modifier = modifier.fillMaxWidth(widthFraction),
        thickness = thickness,
        color = color ?: getThemeColor().outline.copy(alpha = alpha)
    )
}

@Composable
fun UrVerticalDivider(modifier: Modifier = Modifier, thickness: Dp = 0.5.dp, color: Color? = null, alpha: Float = 0.5f) {
    VerticalDivider(
        modifier = modifier,
        thickness = thickness,
        color = color ?: getThemeColor().outline.copy(alpha = alpha)
    )
}
