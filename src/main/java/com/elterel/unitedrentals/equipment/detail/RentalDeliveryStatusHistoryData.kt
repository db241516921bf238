/*
 * Holds one delivery status history entry and makes it sortable by status.
 */
package com.elterel.unitedrentals.equipment.detail

import com.elterel.unitedrentals.entities.orders.DeliveryHistoryStatus
import com.elterel.unitedrentals.entities.orders.DeliveryStatusNames

import org.threeten.bp.LocalDateTime

data class RentalDeliveryStatusHistoryData(
    val statusName: DeliveryStatusNames,
    val historyLocalDateTime: LocalDateTime?,
    val historyStatus: DeliveryHistoryStatus
) : Comparable<RentalDeliveryStatusHistoryData>  {

    /**
     * Order follows the declaration order of DeliveryStatusNames, not the time, so two entries
     * with the same status compare as 0 even if their times differ.
     */
    override fun compareTo(other: RentalDeliveryStatusHistoryData): Int {
        return statusName.ordinal.compareTo(other.statusName.ordinal)
    }

}
