package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name differs from the class name, so renaming the class leaves the serialized type
 * name unchanged.
 */
@Serializable
@SerialName("SmartBriefingEquipmentActionData")
data class SmartBriefingEquipmentActionButtonData(
    /**
     * The identifier of the action.
     */
    val id: String,
    /**
     * The button text.
     */
    val text: String,

    /**
     * Optional URL of the action.
     */
    val url: String? = null,

    /**
     * Whether the action is enabled.
     */
    val enabled: Boolean = true
)
