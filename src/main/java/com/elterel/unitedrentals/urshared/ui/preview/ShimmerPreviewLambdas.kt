/*
 * Previews a loading placeholder in which a box holds a column of five shimmer lines followed by a
 * "Loading..." headline. The box supplies the background colour, corner radii of 12, clipping to
 * bounds and padding of 16. RenderSharedViewData draws the result.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerBackgroundLineViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment

/**
 * The column comes before the text in children, and contentAlignment CENTER centres both, while
 * the column fills the box through fillMaxSize. All five lines pass null as the second argument.
 * Full-width lines set fillMaxWidth with no width, and fixed lines give a width and height, such
 * as 180 by 14. Only the 80-tall block rounds its corners, with four radii of 4.
 */
internal val shimmerPreview: @Composable () -> Unit = {
    RenderSharedViewData(
        viewData = BoxViewData(
            id = "shimmer_box",
            contentAlignment = SharedAlignment.CENTER,
            children = listOf(
                ColumnViewData(
                    id = "shimmer_background",
                    spacing = 12,
                    children = listOf(
                        ShimmerBackgroundLineViewData("shimmer_line_1", null, height = 20, fillMaxWidth = true),
                        ShimmerBackgroundLineViewData("shimmer_line_2", null, width = 180, height = 14),
                        ShimmerBackgroundLineViewData(
                            "shimmer_line_3",
                            null,
                            height = 80,
                            cornerRadii = RoundedCorners(4, 4, 4, 4),
                            fillMaxWidth = true,
                        ),
                        ShimmerBackgroundLineViewData("shimmer_line_4", null, width = 120, height = 14),
                        ShimmerBackgroundLineViewData("shimmer_line_5", null, height = 20, fillMaxWidth = true),
                    ),
                    fillMaxSize = true,
                ),
                TextViewData(
                    text = "Loading...",
                    id = "shimmer_overlay_text",
                    font = SharedThemeTypo.headline,
                    textColor = SharedThemeColor.textPrimary,
                ),
            ),
            background = SharedThemeColor.background,
            cornerRadii = RoundedCorners(12, 12, 12, 12),
            clipToBounds = true,
            padding = 16,
        ),
    )
}
