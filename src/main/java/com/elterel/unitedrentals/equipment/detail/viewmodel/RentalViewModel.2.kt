package com.elterel.unitedrentals.equipment.detail.viewmodel

import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.entities.orders.DeliveryHistory

/**
 * Describes an unavailable delivery status: blank line ID, no dates or history, and
 * isFetchedSuccessfully set to false.
 */
private fun createDeliveryDataWithDeliveryStatusUnavailable() = DeliveryData(
    contractLineId = "",
    deliveryDate = null,
    billingPeriod = null,
    billingPeriodWithoutWeekendCheck = null,
    statusHistory = listOf<DeliveryHistory>(),
    deliveryConfirmation = null,
    containerDeliveryInfo = null,
    isFetchedSuccessfully = false
)
