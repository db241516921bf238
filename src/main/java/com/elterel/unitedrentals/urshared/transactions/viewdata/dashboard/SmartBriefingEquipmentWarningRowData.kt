/*
 * Serializable row data for a warning message, pairing a row key with the text to show. Its
 * templateId points to SmartBriefingEquipmentWarningRowTemplate.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName pins the serialized type name, so it stays the same even if the class is renamed.
 */
@Serializable
@SerialName("SmartBriefingEquipmentWarningRowData")
data class SmartBriefingEquipmentWarningRowData(
    override val key: String,
    val text: String,
) : RowData {
    override val templateId: String
        get() = SmartBriefingEquipmentWarningRowTemplate.TEMPLATE_ID
}
