/*
 * Bundles the optional image, identifier and name view data for an equipment header with a
 * non-null text for copying or sharing.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData

import kotlinx.serialization.Serializable

@Serializable
data class EquipmentHeaderInfo(
    val image: ImageViewData?,
    val equipmentId: TextViewData?,
    val equipmentName: TextViewData?,
    val copyShareText: String
)
