/*
 * Draws a four-bar signal indicator for a digital key level, with bars growing taller from left to
 * right. The level picks one shared color for the lit bars, and its filledBars count sets how many
 * bars from the left are lit. Unlit bars use the theme outline variant, and each bar animates
 * between colors when the level changes.
 */
package com.elterel.unitedrentals.digitalkeys

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeySignalLevel
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * Bar heights are fractions of BARS_COUNT applied to BARS_HEIGHT, so changing the count also
 * changes each bar's height step.
 */
private const val BARS_COUNT = 4
private val BARS_HEIGHT = 20.dp
private val BAR_WIDTH = 4.dp
private val BAR_SPACING = 2.dp

@Composable
fun DigitalKeySignalBars(
    level: DigitalKeySignalLevel?,
    modifier: Modifier = Modifier,
) {
    val colors = customLightColors
    val activeColor = when (level) {
        DigitalKeySignalLevel.LEVEL_1 -> themeColor.error
        DigitalKeySignalLevel.LEVEL_2,
        DigitalKeySignalLevel.LEVEL_3,
            -> colors.orange

        DigitalKeySignalLevel.LEVEL_4 -> colors.correct
        null -> Color.Unspecified
    }
    // A null level lights no bars, so the Unspecified color chosen above is never drawn.
    val filledBars = level?.filledBars ?: 0

    Row(
        modifier = modifier.height(BARS_HEIGHT),
        horizontalArrangement = Arrangement.spacedBy(BAR_SPACING),
        verticalAlignment = Alignment.Bottom,
    ) {
        repeat(BARS_COUNT) { index ->
            val isActive = index < filledBars
            // The fixed bar count keeps these calls in the same order on every recomposition, so
            // each bar keeps its own animation state.
            val animatedColor by animateColorAsState(
                targetValue = if (isActive) activeColor else themeColor.outlineVariant,
                label = "signalBarColor",
            )

            // Bar index i fills (i + 1) / 4 of the 20 dp row, giving heights of 5, 10, 15 and 20
            // dp, and bottom alignment gives them a shared baseline.
            Box(
                modifier = Modifier
                    .width(BAR_WIDTH)
                    .fillMaxHeight((index + 1).toFloat() / BARS_COUNT)
                    .background(
                        color = animatedColor,
                        shape = RoundedCornerShape(BAR_WIDTH / 4),
                    ),
            )
        }
    }
}

@Preview
@Composable
private fun DigitalKeySignalBarsPreview() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The null case is shown first, followed by one indicator for every defined level.
        DigitalKeySignalBars(level = null)
        DigitalKeySignalLevel.entries.forEach { level ->
            DigitalKeySignalBars(level = level)
        }
    }
}
