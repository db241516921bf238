/*
 * Serializable row data for a Missing PO section header; its fixed serial name and template ID tie
 * it to the header template that renders the title and subtitle.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("SmartBriefingMissingPoSectionHeaderRowData")
@Serializable
data class SmartBriefingMissingPoSectionHeaderRowData(
    override val key: String,
    val title: String,
    val subtitle: String,
) : RowData {
    override val templateId: String
        get() = SmartBriefingMissingPoSectionHeaderRowTemplate.TEMPLATE_ID
}
