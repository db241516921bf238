/*
 * Holds the text and style of a section header row, with style set to DASHBOARD when omitted.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Business data for a section header row. See [SectionHeaderRowTemplate]. */
@Serializable
@SerialName("SectionHeaderRowData")
data class SectionHeaderRowData(
    override val key: String,
    val text: String,
    val style: SectionHeaderRowStyle = SectionHeaderRowStyle.DASHBOARD,
) : RowData {
    /**
     * This is a getter with no backing field, so it is not serialized; resolve matches it against
     * registered ids.
     */
    override val templateId: String get() = "section-header-row"
}
