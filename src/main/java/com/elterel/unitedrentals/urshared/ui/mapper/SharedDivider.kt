/*
 * Renders a DividerViewData as a Material 3 divider, picking vertical or horizontal from
 * isVertical and turning its numeric padding, thickness and optional height into dp. Both branches
 * draw through the UrVerticalDivider and UrHorizontalDivider wrappers. Those wrappers use the
 * theme outline color at half alpha unless an explicit color is passed.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * Shared divider composable that supports both horizontal and vertical orientations,
 * with control over padding, length, and thickness via the receiver [DividerViewData].
 *
 * @param modifier Optional modifier to apply to the divider.
 */
@Composable
fun DividerViewData.SharedDivider(
    modifier: Modifier = Modifier,
) {
    val data = this
    if (data.isVertical) {
        // Padding is applied before height, so height sets the length of the line inside the
        // padding: height 24 with paddingTop 8 takes 32dp plus paddingBottom.
        val paddingModifier = modifier.padding(
            start = data.paddingStart.dp,
            top = data.paddingTop.dp,
            end = data.paddingEnd.dp,
            bottom = data.paddingBottom.dp,
        )
        // A null height adds nothing, so the line keeps VerticalDivider's own default sizing.
        val heightModifier = data.height?.let {
            Modifier.height(it.dp)
        } ?: Modifier
        UrVerticalDivider(
            modifier = paddingModifier.then(heightModifier),
            thickness = data.thickness.dp,
        )
    } else {
        // The horizontal branch never reads height, so its length comes only from the caller's
        // modifier and HorizontalDivider's defaults.
        UrHorizontalDivider(
            modifier = modifier.padding(
                start = data.paddingStart.dp,
                top = data.paddingTop.dp,
                end = data.paddingEnd.dp,
                bottom = data.paddingBottom.dp,
            ),
            thickness = data.thickness.dp,
        )
    }
}

@Composable
fun UrHorizontalDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = 0.5.dp,
    color: Color? = null,
    alpha: Float = 0.5f,
) {
    // alpha only matters when color is null; a passed color is used exactly as given.
    val resolvedColor = color ?: themeColor.outline.copy(alpha = alpha)

    HorizontalDivider(
        modifier = modifier,
        thickness = thickness,
        color = resolvedColor,
    )
}

@Composable
fun UrVerticalDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = 0.5.dp,
    color: Color? = null,
    alpha: Float = 0.5f,
) {
    // Same color rule as the horizontal wrapper.
    val resolvedColor = color ?: themeColor.outline.copy(alpha = alpha)

    VerticalDivider(
        modifier = modifier,
        thickness = thickness,
        color = resolvedColor,
    )
}
