/*
 * Renders a DividerViewData as a vertical or horizontal divider, converting its numeric padding,
 * thickness and optional height values to dp.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrVerticalDivider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData

@Composable
fun SharedDivider(data: DividerViewData, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, then the four paddings, so outer modifiers act outside
    // the padding.
    if (data.isVertical) {
        // Height is applied after padding, so it sizes the line itself; a null height chains an
        // empty Modifier and adds no height constraint.
        UrVerticalDivider(
            modifier = modifier
                .padding(
                    start = data.paddingStart.dp,
                    top = data.paddingTop.dp,
                    end = data.paddingEnd.dp,
                    bottom = data.paddingBottom.dp
                )
                .then(data.height?.let { Modifier.height(it.dp) } ?: Modifier),
            thickness = data.thickness.dp
        )
    } else {
        // This branch ignores data.height; only padding and thickness are used.
        UrHorizontalDivider(
            modifier = modifier
                .padding(
                    start = data.paddingStart.dp,
                    top = data.paddingTop.dp,
                    end = data.paddingEnd.dp,
                    bottom = data.paddingBottom.dp
                ),
            thickness = data.thickness.dp
        )
    }
}
