/*
 * Turns a rental detail view model into the start data for the delivery history screen. Each
 * status history entry becomes a DeliveryStatusHistoryParam, and the list is wrapped with the
 * rental's name and equipment item id in a DeliveryHistoryParcelableModel.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import com.elterel.unitedrentals.core.presenters.orders.DeliveryHistoryContract
import com.elterel.unitedrentals.entities.orders.DeliveryHistoryStatus
import com.elterel.unitedrentals.entities.orders.DeliveryStatusNames
import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryParcelableModel
import com.elterel.unitedrentals.equipment.detail.DeliveryStatusHistoryParam
import com.elterel.unitedrentals.equipment.detail.RentalDeliveryStatusHistoryData
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData

open class DeliveryHistoryInitDataModelFactory {

    /**
     * When overrideWithCompleted is true, every entry is marked COMPLETE. Otherwise only entries
     * named DELIVERED are forced to COMPLETE, and the rest keep their own historyStatus.
     */
    open fun createFromModel(model: RentalDetailViewData, overrideWithCompleted : Boolean = false) : DeliveryHistoryContract.InitDataModel {
        // Missing delivery data or a null status history gives an empty list rather than an error.
        // When entries exist, map keeps their order.
        val deliveryHistoryParamList = model.rentalDeliveryData?.statusHistory?.let {
            it.map { historyData ->
                if(historyData.statusName == DeliveryStatusNames.DELIVERED || overrideWithCompleted){
                    overrideWithCompleteStatus(historyData)
                }else {
                    DeliveryStatusHistoryParam(
                        historyData.statusName,
                        historyData.historyLocalDateTime,
                        historyData.historyStatus
                    )
                }
            }
        } ?: listOf()
        return DeliveryHistoryParcelableModel(
            model.name,
            model.equipmentItemId,
            deliveryHistoryParamList
        )
    }

    /**
     * Keeps the entry's name and time and replaces only its status.
     */
    private fun overrideWithCompleteStatus(historyData : RentalDeliveryStatusHistoryData) =
        DeliveryStatusHistoryParam(
            historyData.statusName,
            historyData.historyLocalDateTime,
            DeliveryHistoryStatus.COMPLETE
        )
}
