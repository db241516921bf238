/*
 * Renders divider row data as a DividerViewData. TEMPLATE_ID is shared with the row data's
 * templateId, which is how rows find this template.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData

public object SmartBriefingEquipmentDividerRowTemplate : RowTemplate<SmartBriefingEquipmentDividerRowData> {
    public const val TEMPLATE_ID: String = "smart-briefing-equipment-divider-row"

    override val templateId: String = TEMPLATE_ID

    override fun build(data: SmartBriefingEquipmentDividerRowData): SharedViewData {
        return DividerViewData(
            id = "smart_briefing_equipment_divider_${data.key}",
            paddingStart = data.paddingStart,
        )
    }
}
