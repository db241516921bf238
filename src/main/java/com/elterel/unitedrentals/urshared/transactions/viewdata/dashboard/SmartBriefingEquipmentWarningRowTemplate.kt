/*
 * Builds the view for a warning row: a full-width box with padding 16 that wraps the row's text.
 * The text uses footnote type and the primary text color. Both view ids are built from the row
 * key.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData

object SmartBriefingEquipmentWarningRowTemplate : RowTemplate<SmartBriefingEquipmentWarningRowData> {
    override val templateId: String = TEMPLATE_ID

    override fun build(data: SmartBriefingEquipmentWarningRowData): SharedViewData {
        // The box and the text use the same key suffix. For example, key "a" gives
        // "smart_briefing_equipment_warning_a" and "smart_briefing_equipment_warning_text_a".
        return BoxViewData(
            id = "smart_briefing_equipment_warning_${data.key}",
            fillMaxWidth = true,
            padding = 16,
            content = TextViewData(
                id = "smart_briefing_equipment_warning_text_${data.key}",
                text = data.text,
                typo = SharedThemeTypo.footnote,
                color = SharedThemeColor.textPrimary,
            ),
        )
    }

    const val TEMPLATE_ID = "smart-briefing-equipment-warning-row"
}
