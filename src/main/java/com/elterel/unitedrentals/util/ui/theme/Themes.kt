/*
 * Wraps app content in a Material 3 theme with a fixed light color scheme and app typography, and
 * exposes that typography and those colors as composable shortcuts.
 */
package com.elterel.unitedrentals.util.ui.theme

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun UrAppTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = DefaultLightColorScheme,
        typography = material3Typography

    ) {
        Box {
            content()
        }
    }
}

val themeTypo: Typography
    @Composable
    get() = MaterialTheme.typography

val themeColor: ColorScheme
    @Composable
    get() = MaterialTheme.colorScheme

@Composable
private fun animateColor(targetValue: Color): Color {
    // When the target changes, the 700 ms tween starts from the current color, and each
    // recomposition returns the in-between color.
    return animateColorAsState(
        targetValue = targetValue,
        animationSpec = tween(durationMillis = 700),
        label = ""
    ).value
}
