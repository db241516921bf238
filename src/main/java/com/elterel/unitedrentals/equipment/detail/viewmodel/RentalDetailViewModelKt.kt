/*
 * Builds the fallback RentalDeliveryData with status DeliveryStatusUnavailable and every other
 * field null, false or an empty list.
 */
package com.elterel.unitedrentals.equipment.detail.viewmodel

import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.equipment.detail.RentalDeliveryData

internal fun createDeliveryDataWithDeliveryStatusUnavailable() = RentalDeliveryData(
    DeliveryStatusEntity.DeliveryStatusUnavailable, null, false, null, null, emptyList(), null
)
