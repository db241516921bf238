/*
 * Serializable payload for one missing-PO briefing row: key, title with optional highlight, detail
 * lines and an optional navigation URL.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextHighlightRange
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SmartBriefingMissingPoItemRowData")
data class SmartBriefingMissingPoItemRowData(
    override val key: String,
    val title: String,
    val titleHighlightRange: TextHighlightRange? = null,
    val detailLines: List<SmartBriefingMissingPoDetailLine> = emptyList(),
    val navigationUrl: String? = null,
) : RowData {
    /**
     * A getter with no backing field, so it is not serialized and always matches the template
     * constant.
     */
    override val templateId: String
        get() = SmartBriefingMissingPoItemRowTemplate.TEMPLATE_ID
}
