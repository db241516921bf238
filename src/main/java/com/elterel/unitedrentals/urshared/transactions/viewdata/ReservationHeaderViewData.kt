/*
 * Serializable reservation header adding equipment info and reservation status to
 * EquipmentHeaderViewData, keyed by id, weight optional.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the polymorphic type tag stable if the class moves.
 */
@SerialName("ReservationHeaderViewData")
@Serializable
data class ReservationHeaderViewData(
    override val id: String,
    override val weight: Float? = null,
    val equipmentHeaderInfo: EquipmentHeaderInfo,
    val reservationHeaderStatusInfo: ReservationHeaderStatusInfo
) : EquipmentHeaderViewData()
