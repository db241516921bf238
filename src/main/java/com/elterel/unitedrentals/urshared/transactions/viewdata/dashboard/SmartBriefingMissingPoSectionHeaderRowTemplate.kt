/*
 * Turns section header row data into a padded, full-width column with a bold deep-blue title over
 * a subheadline subtitle. The row data returns TEMPLATE_ID as its templateId, the same value this
 * object registers, and that shared value pairs the two.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData

internal object SmartBriefingMissingPoSectionHeaderRowTemplate : RowTemplate<SmartBriefingMissingPoSectionHeaderRowData> {
    const val TEMPLATE_ID = "smart-briefing-missing-po-section-header-row"

    override val templateId: String = TEMPLATE_ID

    /**
     * Every view ID embeds data.key, so key "rentals" gives
     * "smart_briefing_missing_po_section_header_rentals". Distinct keys therefore yield distinct
     * IDs across headers.
     */
    override fun build(data: SmartBriefingMissingPoSectionHeaderRowData): SharedViewData {
        // The title is capped at one line with an ellipsis, and the subtitle is also one line but
        // sets no overflow mode. Padding is 16 on the sides and 8 on top, with no bottom padding
        // passed.
        return ColumnViewData(
            id = "smart_briefing_missing_po_section_header_${data.key}",
            spacing = 2,
            items = listOf(
                TextViewData(
                    id = "smart_briefing_missing_po_section_title_${data.key}",
                    text = data.title,
                    typo = SharedThemeTypo.title3,
                    color = SharedThemeColor.deepBlue,
                    fontWeight = SharedFontWeight.Black,
                    maxLines = 1,
                    overflow = SharedTextOverflow.Ellipsis,
                ),
                TextViewData(
                    id = "smart_briefing_missing_po_section_subtitle_${data.key}",
                    text = data.subtitle,
                    typo = SharedThemeTypo.subheadline,
                    color = SharedThemeColor.textPrimary,
                    maxLines = 1,
                ),
            ),
            fillMaxWidth = true,
            paddingStart = 16,
            paddingTop = 8,
            paddingEnd = 16,
        )
    }
}
