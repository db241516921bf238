/*
 * Turns spacer row data into a SpacerViewData. It copies the row's height and builds a view id
 * from the row key.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData

object SmartBriefingEquipmentSpacerRowTemplate : RowTemplate<SmartBriefingEquipmentSpacerRowData> {
    /**
     * TEMPLATE_ID is a const val, so it can be read here even though it is declared further down.
     */
    override val templateId: String = TEMPLATE_ID

    /**
     * The id is a fixed prefix plus the key. For example, key "c1" gives
     * "smart_briefing_equipment_contract_section_bottom_spacer_c1", so two rows with the same key
     * get the same id.
     */
    override fun build(data: SmartBriefingEquipmentSpacerRowData): SharedViewData {
        return SpacerViewData(
            height = data.height,
            id = "smart_briefing_equipment_contract_section_bottom_spacer_${data.key}",
        )
    }

    const val TEMPLATE_ID = "smart-briefing-equipment-spacer-row"
}
