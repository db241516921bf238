/*
 * Draws a placeholder line described by ShimmerBackgroundLineViewData: it stacks three layers of
 * padding, works out the width from the space left inside them, then sizes, clips and fills a box
 * with a horizontal gradient of the base color. When both shimmer and shimmerConfig.animated are
 * set, sharedShimmer adds the moving highlight over that box. resolvedWidth runs inside
 * BoxWithConstraints because a ratio width needs the measured maxWidth.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.ui.shared.property.toRoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerBackgroundLineViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun ShimmerBackgroundLineViewData.SharedShimmerLine(
    modifier: Modifier
) {
    val data = this
    // The three padding calls add up, so start 4, horizontal 8 and padding 2 give 14dp on the
    // start side. maxWidth inside is what is left after all of them.
    BoxWithConstraints(
        modifier = modifier
            .padding(
                start = data.paddingStart.dp,
                top = data.paddingTop.dp,
                end = data.paddingEnd.dp,
                bottom = data.paddingBottom.dp,
            )
            .padding(
                horizontal = data.paddingHorizontal.dp,
                vertical = data.paddingVertical.dp,
            )
            .padding(data.padding.dp)
    ) {
        val resolvedWidth = data.resolvedWidth(maxWidth)
        // Each branch applies only the dimensions that are set. With neither set, the size comes
        // only from fillMaxWidth below, if it is on.
        val sizeModifier = when {
            resolvedWidth != null && data.height != null -> Modifier.size(resolvedWidth, data.height!!.dp)
            resolvedWidth != null -> Modifier.width(resolvedWidth)
            data.height != null -> Modifier.height(data.height!!.dp)
            else -> Modifier
        }
        // Halving baseAlpha scales every stop. For example, baseAlpha 0.6 gives 0.3, and a stop
        // alpha of 0.5 then paints the color at 0.15.
        val lineAlpha = data.shimmerConfig.baseAlpha / 2f

        // fillMaxWidth comes after sizeModifier, so an explicit width still bounds the box and
        // fill only reaches that width.
        Box(
            modifier = Modifier
                .then(sizeModifier)
                .then(
                    if (data.fillMaxWidth) {
                        Modifier.fillMaxWidth()
                    } else {
                        Modifier
                    }
                )
                .clip(data.shape.toRoundedCorners())
                .background(
                    Brush.horizontalGradient(
                        colorStops = data.shimmerConfig.gradient.map { (offset, alpha) ->
                            offset to data.shimmerConfig.baseColor.toColor().copy(alpha = lineAlpha * alpha)
                        }.toTypedArray()
                    )
                )
                .sharedShimmer(
                    active = data.shimmer && data.shimmerConfig.animated,
                    config = data.shimmerConfig
                )
        )
    }
}

// A fixed width wins; otherwise the ratio of the available width, clamped to min/max.
private fun ShimmerBackgroundLineViewData.resolvedWidth(availableWidth: Dp): Dp? {
    // The fixed width is returned unclamped, so minWidth, maxWidth and the available width do not
    // limit it.
    width?.let { return it.dp }

    // For example, ratio 0.5 of 300dp gives 150dp before clamping; with no maxWidth the cap is the
    // available width. If minWidth exceeds that cap, the cap wins.
    widthRatio?.let { ratio ->
        return (ratio * availableWidth.value)
            .dp
            .coerceAtLeast(minWidth?.dp ?: 0.dp)
            .coerceAtMost(maxWidth?.dp ?: availableWidth)
    }

    // With neither width nor widthRatio set, the caller applies no width and leaves it to
    // fillMaxWidth or to the content.
    return null
}
