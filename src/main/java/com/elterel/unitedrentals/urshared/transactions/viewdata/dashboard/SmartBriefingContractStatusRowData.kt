/*
 * Carries the texts, colors and icon for one contract status row, serialized under a fixed serial
 * name and drawn with a fixed template id.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name differs from the class name, so renaming the class keeps encoded data readable.
 * Missing color fields fall back to their defaults.
 */
@Serializable
@SerialName("SmartBriefingEquipmentContractStatusRowData")
data class SmartBriefingContractStatusRowData(
    override val key: String,
    val returnDateText: String? = null,
    val statusText: String,
    val statusColor: SharedThemeColor = SharedThemeColor.textPrimary,
    val trailingText: String? = null,
    val trailingColor: SharedThemeColor? = null,
    val verificationText: String? = null,
    val verificationIcon: SharedThemeIcon? = null,
    val verificationColor: SharedThemeColor = SharedThemeColor.orange,
    val detailText: String? = null,
) : RowData {
    /**
     * This is a getter with no backing field, so it is never serialized and is the same for every
     * instance.
     */
    override val templateId: String
        get() = "smart-briefing-equipment-contract-status-row"
}
