/*
 * Overlays a diagonal highlight band that sweeps across a composable, over and over. When
 * inactive, the receiver comes back unchanged, so no transition is created. When active, an
 * infinite transition moves offsetX from -1 to 1 in config.speed seconds and then restarts. The
 * draw lambda paints the content first and then a transparent, highlight, transparent gradient
 * centred at that offset times the width.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerConfigViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

import kotlin.ranges.coerceIn

/**
 * Uses a default ShimmerConfigViewData for callers that give no config.
 */
fun Modifier.sharedShimmer(active: Boolean): Modifier {
    return sharedShimmer(active, ShimmerConfigViewData())
}

fun Modifier.sharedShimmer(
    active: Boolean,
    config: ShimmerConfigViewData
): Modifier {
    if (!active) {
        return this
    }

    return composed {
        val transition = rememberInfiniteTransition(label = "shared-shimmer")
        // speed is in seconds, so speed 1.5 gives a 1500ms pass. At -1 the band sits one width to
        // the left, out of view, and Restart jumps straight back to it.
        val offsetX = transition.animateFloat(
            initialValue = -1f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = (config.speed * 1_000).toInt()),
                repeatMode = RepeatMode.Restart
            ),
            label = "shared-shimmer-offset"
        )

        // For example, highlightAlpha 4 gives an alpha of 0.5.
        val highlightColor = config.highlightColor.toColor().copy(alpha = config.highlightAlpha / 8f)

        drawWithContent(
            remember<ContentDrawScope.() -> Unit>(config, offsetX, highlightColor) {
                {
                    // Drawing the content first keeps the highlight on top of it.
                    drawContent()

                    val rectWidth = size.width
                    val rectHeight = size.height
                    // This is the half-width of the band. blur 10 gives 0.45 of the width, blur 2
                    // is clamped up to 0.5 for 0.225, and blur 60 is clamped down to 4 for 1.8.
                    val shimmerWidth = 0.45f * rectWidth * config.blur.div(10f).coerceIn(0.5f, 4f)
                    val x = rectWidth * offsetX.value

                    drawRect(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                Color.Transparent,
                                highlightColor,
                                Color.Transparent
                            ),
                            start = Offset(x - shimmerWidth, 0f),
                            end = Offset(x + shimmerWidth, rectHeight)
                        ),
                        blendMode = BlendMode.SrcOver
                    )
                }
            }
        )
    }
}
