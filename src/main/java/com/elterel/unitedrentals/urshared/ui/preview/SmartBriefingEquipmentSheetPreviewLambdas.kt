/*
 * Previews three search match hints, one each for the ORDERED_BY, ADDRESS and JOBSITE match types.
 * Each SmartBriefingEquipmentSearchMatchHint is wrapped by searchMatchHintPreview, and the results
 * are stacked in a full-size column on the theme background, drawn by RenderSharedViewData.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextHighlightRange
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSearchMatchHint
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSearchMatchType

/**
 * Each highlight range runs from start up to but not including endExclusive. So 0 to 6 marks
 * "Morgan", 0 to 4 marks "1234", and 0 to 7 marks "Main St" without the period. The column spaces
 * the hints by 12 and pads them by 16 horizontally and vertically.
 */
internal val smartBriefingSearchMatchHintsPreview: @Composable () -> Unit = {
    RenderSharedViewData(
        viewData = ColumnViewData(
            id = "smart_briefing_equipment_search_match_hints_preview",
            children = listOf(
                searchMatchHintPreview(
                    SmartBriefingEquipmentSearchMatchHint(
                        text = "Morgan Taylor",
                        highlightRange = TextHighlightRange(start = 0, endExclusive = 6),
                        matchType = SmartBriefingEquipmentSearchMatchType.ORDERED_BY,
                    ),
                ),
                searchMatchHintPreview(
                    SmartBriefingEquipmentSearchMatchHint(
                        text = "1234 Sample Way · Exampleton, ZZ",
                        highlightRange = TextHighlightRange(start = 0, endExclusive = 4),
                        matchType = SmartBriefingEquipmentSearchMatchType.ADDRESS,
                    ),
                ),
                searchMatchHintPreview(
                    SmartBriefingEquipmentSearchMatchHint(
                        text = "Main St. Construction",
                        highlightRange = TextHighlightRange(start = 0, endExclusive = 7),
                        matchType = SmartBriefingEquipmentSearchMatchType.JOBSITE,
                    ),
                ),
            ),
            spacing = 12,
            background = SharedThemeColor.background,
            fillMaxSize = true,
            horizontalPadding = 16,
            verticalPadding = 16,
        ),
    )
}
