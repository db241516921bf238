/*
 * Serializable row data holding up to two optional action buttons and a bottom padding, tagged
 * with a template id that the matching row template uses.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SmartBriefingEquipmentActionRowData")
data class SmartBriefingEquipmentActionRowData(
    override val key: String,
    val primaryAction: SmartBriefingEquipmentActionButtonData? = null,
    val secondaryAction: SmartBriefingEquipmentActionButtonData? = null,
    val paddingBottom: Int = 0,
) : RowData {
    /**
     * Same literal as SmartBriefingEquipmentActionRowTemplate.TEMPLATE_ID.
     */
    override val templateId: String
        get() = "smart-briefing-equipment-action-row"
}
