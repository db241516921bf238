/*
 * Serializable row data for a vertical spacer, holding a row key and a height that defaults to 24.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SmartBriefingEquipmentSpacerRowData")
data class SmartBriefingEquipmentSpacerRowData(
    override val key: String,
    val height: Int = 24,
) : RowData {
    /**
     * Returns the spacer template's TEMPLATE_ID, so this data and its template report the same id.
     */
    override val templateId: String
        get() = SmartBriefingEquipmentSpacerRowTemplate.TEMPLATE_ID
}
