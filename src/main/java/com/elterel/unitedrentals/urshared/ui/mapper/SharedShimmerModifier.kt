/*
 * Adds an animated highlight band over any composable's content. When active is false the modifier
 * is returned unchanged. Otherwise composed gives each element its own infinite transition, which
 * moves progress from -1 to 1 and then restarts. The draw step uses progress to place a diagonal
 * gradient band whose width depends on config.blur.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerConfigViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

@JvmOverloads
fun Modifier.sharedShimmer(
    active: Boolean,
    config: ShimmerConfigViewData = ShimmerConfigViewData()
): Modifier {
    // Returning early means inactive elements never create the infinite transition.
    if (!active) return this

    return composed {
        val transition = rememberInfiniteTransition(label = "shared-shimmer")
        val progress by transition.animateFloat(
            initialValue = -1f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = (config.speed * 1000).toInt()),
                repeatMode = RepeatMode.Restart
            ),
            label = "shared-shimmer-offset"
        )

        val highlightColor = config.highlightColor.toColor().copy(alpha = config.highlightAlpha)

        this.drawWithContent {
            // The content is drawn first, so the highlight is painted on top of it.
            drawContent()
            val width = size.width
            // For example, a blur of 10 gives 0.5, and a blur of 60 gives 3, which is clamped to
            // 2.
            val blurScale = (config.blur / 20f).coerceIn(0.5f, 2f)
            // On a 200px-wide element with a scale of 1, the band spans 90px on each side of
            // centerX.
            val bandWidth = width * 0.45f * blurScale
            // centerX runs from -width to width, so the band begins and ends outside the content.
            val centerX = width * progress

            // Highlight band sweeps across the content as progress runs from -1 to 1.
            val gradient = Brush.linearGradient(
                colors = listOf(
                    Color.Transparent,
                    highlightColor,
                    Color.Transparent
                ),
                start = Offset(centerX - bandWidth, 0f),
                end = Offset(centerX + bandWidth, size.height)
            )

            drawRect(
                brush = gradient,
                blendMode = BlendMode.SrcOver
            )
        }
    }
}
