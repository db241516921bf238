/*
 * Turns a rental's delivery history into the equipment name, the equipment ID and a list of step
 * parameters for the delivery-history screen. Each history entry becomes one parameter, in the
 * same order, with its status, time and state copied over. Delivered entries are the exception:
 * they are always marked complete.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import com.elterel.unitedrentals.entities.orders.DeliveryHistory
import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryDetails
import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryDetailsParam
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatusState

open class DeliveryHistoryFactory {

    open fun create(model: RentalDetailViewData): DeliveryHistoryDetails {
        val equipmentName = model.name
        val equipmentId = model.equipmentItemId
        // If the delivery data or its history list is missing, the result is an empty step list
        // rather than null, so the returned details always hold a list.
        val steps = model.rentalDeliveryData?.deliveryHistory
            ?.map { historyData ->
                if (historyData.deliveryStatus == CurrentDeliveryStatus.DELIVERED) {
                    // A delivered entry's stored state is ignored: whatever historyStatus it
                    // carries, the step is shown as COMPLETE.
                    overrideWithCompleteStatus(historyData)
                } else {
                    DeliveryHistoryDetailsParam(
                        deliveryStatus = historyData.deliveryStatus,
                        historyLocalTime = historyData.historyDateTime,
                        historyStatus = historyData.historyStatus
                    )
                }
            } ?: emptyList()
        return DeliveryHistoryDetails(
            equipmentName = equipmentName,
            equipmentId = equipmentId,
            statusParams = steps
        )
    }

    private fun overrideWithCompleteStatus(historyData: DeliveryHistory) =
        DeliveryHistoryDetailsParam(
            deliveryStatus = historyData.deliveryStatus,
            historyLocalTime = historyData.historyDateTime,
            historyStatus = DeliveryStatusState.COMPLETE
        )
}
