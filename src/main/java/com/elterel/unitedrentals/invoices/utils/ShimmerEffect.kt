/*
 * Draws animated shimmer placeholders in Compose. ShimmerAnimFullWidth measures the width left
 * after padding and passes it to ShimmerAnimLine, which gets a brush from the private
 * ShimmerAnimation and paints a rounded Spacer with it. ShimmerAnimation converts the width to
 * pixels, runs an endless 1.5-second animation from 0 to that pixel width, and rebuilds a
 * three-stop gradient brush that it passes to the content lambda as the animated value changes.
 */
package com.elterel.unitedrentals.invoices.utils

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
fun ShimmerAnimLine(width: Dp, height: Dp, shimmerColor: Color = customLightColors.shimmer) {

    // The width sets both the Spacer size and how far the gradient travels, while height affects
    // only the Spacer.
    ShimmerAnimation(
        width = width,
        shimmerColor = shimmerColor,
        content = { brush ->
            Spacer(
                modifier = Modifier
                    .width(width)
                    .height(height)
                    .background(
                        brush = brush,
                        shape = RoundedCornerShape(8.dp)
                    )
            )
        }
    )
}

@Composable
fun ShimmerAnimFullWidth(padding: PaddingValues, height: Dp, shimmerColor: Color = customLightColors.shimmer) {

    BoxWithConstraints(modifier = Modifier
        .fillMaxSize()
        .padding(padding)
    ) {
        // maxWidth is measured inside the padding, so the line spans the padded width rather than
        // the full screen.
        ShimmerAnimLine(this.maxWidth, height, shimmerColor)
    }
}

@Composable
private fun ShimmerAnimation(width: Dp, shimmerColor: Color, content: @Composable (Brush) -> Unit) {

    val localDensity = LocalDensity.current
    // Converting with the current density keeps the sweep matched to the drawn width, for example
    // 100.dp at density 2 gives 200f.
    val currentWidth = localDensity.run { width.toPx() }

    val transition = rememberInfiniteTransition()
    // With the default repeat mode, translate jumps back to 0 after each 1500 ms cycle.
    val translate by transition.animateFloat(
        initialValue = 0f,
        targetValue = currentWidth,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = FastOutLinearInEasing),
        )
    )

    // The gradient's end point moves diagonally as translate runs from 0 to the width in pixels
    val gradient = listOf(shimmerColor, themeColor.surface, shimmerColor)
    // At translate 200f the end point is (800, 200), so the band stretches four times further
    // horizontally than vertically.
    val brush = Brush.linearGradient(
        colors = gradient,
        start = Offset(0f, 0f),
        end = Offset(x = translate * 4, y = translate)
    )

    content(brush)
}
