/*
 * Draws a placeholder line from the view data, with a shimmer highlight over it when the data asks
 * for one. The padding fields are applied first, and they add up: paddingStart 4,
 * paddingHorizontal 8 and padding 2 give 14dp on the start edge. resolvedWidth then works out the
 * width from the space left after that padding. A single Box is clipped to the data's shape and
 * filled with a gradient built from the shimmer config. sharedShimmer then draws the moving
 * highlight on top.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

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
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerBackgroundLineViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun ShimmerBackgroundLineViewData.SharedShimmerLine(
    modifier: Modifier
) {
    val data = this
    // BoxWithConstraints is what supplies maxWidth, which is the width left after all three
    // padding layers.
    BoxWithConstraints(
        modifier = modifier
            .padding(
                start = data.paddingStart.dp,
                top = data.paddingTop.dp,
                end = data.paddingEnd.dp,
                bottom = data.paddingBottom.dp
            )
            .padding(
                horizontal = data.paddingHorizontal.dp,
                vertical = data.paddingVertical.dp
            )
            .padding(data.padding.dp)
    ) {
        val resolvedWidth = data.resolvedWidth(maxWidth)
        val height = data.height

        // If neither a width nor a height resolves, no size is applied. Unless fillMaxWidth is
        // set, the empty Box has nothing to measure.
        val sizeModifier = when {
            resolvedWidth != null && height != null -> Modifier.size(resolvedWidth, height.dp)
            resolvedWidth != null -> Modifier.width(resolvedWidth)
            height != null -> Modifier.height(height.dp)
            else -> Modifier
        }

        val shape = data.shape.toRoundedCorners()

        Box(
            modifier = Modifier
                .then(sizeModifier)
                .then(if (data.fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                .clip(shape)
                .background(
                    brush = Brush.horizontalGradient(
                        colorStops = data.shimmerConfig.gradient.map { (offset, alpha) ->
                            offset to data.shimmerConfig.baseColor.toColor()
                                .copy(alpha = data.shimmerConfig.baseAlpha * alpha)
                        }.toTypedArray()
                    )
                )
                .sharedShimmer(
                    active = data.shimmer,
                    config = data.shimmerConfig
                )
        )
    }
}

// A fixed width wins; otherwise the ratio of the available width, clamped to the min/max width.
private fun ShimmerBackgroundLineViewData.resolvedWidth(availableWidth: Dp): Dp? {
    // A fixed width returns here, so widthRatio, minWidth and maxWidth are ignored.
    width?.let { return it.dp }
    // With no width and no ratio, the result is null and the line gets no width constraint.
    val ratio = widthRatio ?: return null
    val resolvedMinWidth = minWidth?.dp ?: 0.dp
    val resolvedMaxWidth = maxWidth?.dp ?: availableWidth
    // For example, a ratio of 0.5 of 300dp gives 150dp before clamping. If minWidth is greater
    // than the resolved maximum, the maximum wins.
    return (availableWidth * ratio).coerceAtLeast(resolvedMinWidth).coerceAtMost(resolvedMaxWidth)
}
