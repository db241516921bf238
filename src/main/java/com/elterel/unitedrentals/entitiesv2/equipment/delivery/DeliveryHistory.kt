/*
 * One delivery history entry: the stage, an optional timestamp, the driver's name and that stage's
 * progress state.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.delivery

import java.util.Optional
import org.threeten.bp.LocalDateTime

data class DeliveryHistory(
    val statusNames: DeliveryStatusNames,
    val historyDateTime: Optional<LocalDateTime>,
    val driverName: String,
    val historyStatus: DeliveryHistoryStatus
)
