/*
 * Section header row data: a key, title text and optional highlight range, rendered by
 * SmartBriefingContractSectionHeaderRowTemplate.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextHighlightRange
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the SerialName string, not the class name, so renaming the class keeps the wire
 * form but editing that string breaks it.
 */
@Serializable
@SerialName("SmartBriefingEquipmentGroupHeaderRowData")
data class SmartBriefingContractSectionHeaderRowData(
    override val key: String,
    val titleText: String,
    val titleHighlightRange: TextHighlightRange? = null,
) : RowData {
    // Getter only, so the template id is not part of the serialized form.
    override val templateId: String
        get() = SmartBriefingContractSectionHeaderRowTemplate.TEMPLATE_ID

}
