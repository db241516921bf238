/*
 * Serializable data for one divider row. Its templateId ties it to
 * SmartBriefingEquipmentDividerRowTemplate, which renders it.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SmartBriefingEquipmentDividerRowData")
public data class SmartBriefingEquipmentDividerRowData(
    override val key: String,
    val paddingStart: Int = 76,
) : RowData {
    override val templateId: String
        get() = SmartBriefingEquipmentDividerRowTemplate.TEMPLATE_ID
}
