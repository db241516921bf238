/*
 * Builds one nested view-data tree that shows each shared layout descriptor in use, and a
 * composable that hands it to RenderSharedViewData inside UrAppTheme. The root column holds a
 * header text and three example cards, for column, box and row. Each card is a column with a
 * headline, a description and, in the box and row cards, a live sample. The row sample holds three
 * colored boxes, and only the first sets weight = 1f. An outlined, full-width button follows the
 * row, and its action is the dashboard deep link for the reservation tile. Because sampleViewData
 * is a top-level val, the tree is built once and the same instance is reused every time the
 * preview composes.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.DashboardDeepLink
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardTile
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

// ========================================
// 使用範例
// ========================================

val sampleViewData = ColumnViewData(
    "root_column",
    gap = 24,
    fillMaxWidth = true,
    backgroundColor = SharedThemeColor.background,
    cornerRadius = 16,
    children = listOf(
        TextViewData(
            "SharedViewData Examples", "header_text",
            style = SharedThemeTypo.title3, color = SharedThemeColor.textPrimary
        ),

        // 1. Column 範例
        ColumnViewData(
            "example_column_container",
            gap = 12,
            backgroundColor = SharedThemeColor.outline,
            cornerRadius = 16,
            children = listOf(
                TextViewData(
                    "1. ColumnViewData", "column_desc_1",
                    style = SharedThemeTypo.headline
                ),
                TextViewData(
                    "Arranges its children vertically, one below another.", "column_desc_2",
                    style = SharedThemeTypo.body, color = SharedThemeColor.textSecondary
                )
            )
        ),

        // 2. Box 範例
        ColumnViewData(
            "example_box_container",
            gap = 12,
            backgroundColor = SharedThemeColor.white,
            cornerRadius = 16,
            children = listOf(
                TextViewData(
                    "2. BoxViewData", "box_desc_1",
                    style = SharedThemeTypo.headline
                ),
                TextViewData(
                    "Wraps a single component. Here is a Box with lightBlue background and padding.", "box_desc_2",
                    style = SharedThemeTypo.body, color = SharedThemeColor.textSecondary
                ),
                BoxViewData(
                    TextViewData(
                        "Inside BoxViewData", "box_inner_text",
                        style = SharedThemeTypo.body, color = SharedThemeColor.deepBlue
                    ),
                    key = "box_example",
                    contentAlignment = SharedAlignment.CENTER,
                    backgroundColor = SharedThemeColor.lightBlue,
                    cornerRadius = 16
                )
            )
        ),

        // 3. Row 範例
        ColumnViewData(
            "example_row_container",
            gap = 12,
            backgroundColor = SharedThemeColor.white,
            cornerRadius = 16,
            children = listOf(
                TextViewData(
                    "3. RowViewData", "row_desc_1",
                    style = SharedThemeTypo.headline
                ),
                TextViewData(
                    "Arranges its children horizontally, next to each other.", "row_desc_2",
                    style = SharedThemeTypo.body, color = SharedThemeColor.textSecondary
                ),
                RowViewData(
                    "row_example",
                    gap = 8,
                    verticalAlignment = VerticalAlignment.CENTER,
                    fillMaxWidth = true,
                    backgroundColor = SharedThemeColor.lightOrange,
                    cornerRadius = 16,
                    children = listOf(
                        BoxViewData(
                            TextViewData("Item 1", "row_text_1", color = SharedThemeColor.white),
                            weight = 1f,
                            key = "row_item_1",
                            backgroundColor = SharedThemeColor.red,
                            cornerRadius = 8
                        ),
                        BoxViewData(
                            TextViewData("Item 2", "row_text_2", color = SharedThemeColor.white),
                            key = "row_item_2",
                            backgroundColor = SharedThemeColor.green,
                            cornerRadius = 8
                        ),
                        BoxViewData(
                            TextViewData("Item 3", "row_text_3", color = SharedThemeColor.white),
                            key = "row_item_3",
                            backgroundColor = SharedThemeColor.blue,
                            cornerRadius = 8
                        )
                    )
                ),
                ButtonViewData(
                    "see_all_upcoming_button",
                    text = "Button",
                    style = SharedThemeButton.outlined,
                    fillMaxWidth = true,
                    action = DashboardDeepLink.forTile(DashboardTile.RESERVATION),
                    cornerRadius = 8
                )
            )
        )
    )
)

/**
 * Takes no parameters and holds no state, so every recomposition renders the identical tree. To
 * show another descriptor, add it to one of the children lists in sampleViewData; this function
 * does not need to change.
 */
@Composable
fun SharedViewDataExamplesPreview() {
    // The render call sits inside UrAppTheme's content lambda, so any theme values
    // RenderSharedViewData reads from the composition come from UrAppTheme.
    UrAppTheme {
        // Passes the shared top-level instance directly. What appears on screen changes only when
        // sampleViewData itself is edited.
        RenderSharedViewData(sampleViewData)
    }
}
