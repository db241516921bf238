/*
 * Serializable view data for a rental's equipment header, combining equipment info, rental status
 * info and an optional GPS status text with the id and optional weight from
 * EquipmentHeaderViewData.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fixes the serial name, which polymorphic serialization writes as the type discriminator, so
 * renaming or moving the class keeps the encoded form stable.
 */
@SerialName("RentalHeaderViewData")
@Serializable
data class RentalHeaderViewData(
    override val id: String,
    override val weight: Float? = null,
    val equipmentHeaderInfo: EquipmentHeaderInfo,
    val rentalHeaderStatusInfo: RentalHeaderStatusInfo,
    val gpsStatus: TextViewData?
) : EquipmentHeaderViewData()
