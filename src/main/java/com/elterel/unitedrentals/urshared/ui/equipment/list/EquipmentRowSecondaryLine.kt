package com.elterel.unitedrentals.urshared.ui.equipment.list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data for a secondary status line with an optional warning icon.
 */
@Serializable
@SerialName("EquipmentRowSecondaryLine")
data class EquipmentRowSecondaryLine(
    val text: String,
    val showWarningIcon: Boolean = false,
)
