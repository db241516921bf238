/*
 * Builds the view tree for a section header row: a full-width column that wraps one row holding a
 * single-line title label. The data's key is folded into every element id, so ids differ between
 * headers. TEMPLATE_ID is the link between the data class's templateId getter and this object.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment

object SmartBriefingContractSectionHeaderRowTemplate :
    RowTemplate<SmartBriefingContractSectionHeaderRowData> {

    /**
     * The data class's templateId getter reads this constant, so both sides always report the same
     * id.
     */
    const val TEMPLATE_ID = "smart-briefing-equipment-group-header-row"

    override val templateId: String = TEMPLATE_ID

    override fun build(data: SmartBriefingContractSectionHeaderRowData): SharedViewData {

        // Each id embeds the key; for example, key "42" gives a row id ending in "_row_42". Two
        // headers with the same key would get the same ids.
        val rowId = "smart_briefing_equipment_contract_section_title_row_${data.key}"
        val titleId = "smart_briefing_equipment_contract_section_title_${data.key}"

        // The title is clipped to one line with an ellipsis. The highlight range is passed through
        // as given, and is null when the data has none.
        val titleLabel = TextViewData(
            id = titleId,
            text = data.titleText,
            typo = SharedThemeTypo.title3,
            fontWeight = SharedFontWeight.Black,
            color = SharedThemeColor.deepBlue,
            maxLines = 1,
            overflow = SharedTextOverflow.Ellipsis,
            highlightRange = data.titleHighlightRange,
        )

        val titleRow = RowViewData(
            id = rowId,
            items = listOfNotNull(titleLabel),
            verticalAlignment = VerticalAlignment.TOP,
            spacing = 8,
            fillMaxWidth = true,
        )

        // The outer column supplies the header's padding: 16 at the top and start, 4 at the
        // bottom.
        return ColumnViewData(
            id = "smart_briefing_equipment_contract_section_header_${data.key}",
            items = listOf(titleRow),
            spacing = 2,
            paddingTop = 16,
            paddingBottom = 4,
            paddingStart = 16,
            fillMaxWidth = true,
        )
    }
}
