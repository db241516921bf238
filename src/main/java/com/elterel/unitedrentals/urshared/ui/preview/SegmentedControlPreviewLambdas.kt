/*
 * Two previews draw SegmentedControlViewData through RenderSharedViewData, and each builds its
 * fixed segments inline. One sets the SEGMENTED_BUTTONS style and the other leaves style at its
 * default.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentItem
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlStyle
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlViewData

/**
 * Three segments with selectedIndex 1, which as a zero-based index selects the second segment,
 * "Needs attention". Each segment's accessibilityLabel repeats its id, not its visible text.
 */
internal val segmentedButtonsPreview: @Composable () -> Unit = {
    RenderSharedViewData(
        viewData = SegmentedControlViewData(
            id = "segmented_buttons_preview",
            segments = listOf(
                SegmentItem(
                    id = "overview",
                    text = "Overview",
                    accessibilityLabel = "overview",
                ),
                SegmentItem(
                    id = "attention",
                    text = "Needs attention",
                    accessibilityLabel = "attention",
                ),
                SegmentItem(
                    id = "upcoming",
                    text = "Upcoming",
                    accessibilityLabel = "upcoming",
                ),
            ),
            selectedIndex = 1,
            style = SegmentedControlStyle.SEGMENTED_BUTTONS,
        ),
    )
}

/**
 * Passes no style, so the control uses whatever default SegmentedControlViewData declares;
 * selectedIndex 0 selects "Open".
 */
internal val segmentedTabRowPreview: @Composable () -> Unit = {
    RenderSharedViewData(
        viewData = SegmentedControlViewData(
            id = "segmented_tab_row_preview",
            segments = listOf(
                SegmentItem(id = "open", text = "Open", accessibilityLabel = "open"),
                SegmentItem(id = "closed", text = "Closed", accessibilityLabel = "closed"),
            ),
            selectedIndex = 0,
        ),
    )
}
