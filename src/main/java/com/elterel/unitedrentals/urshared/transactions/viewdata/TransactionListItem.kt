/*
 * Holds ready-made view data for one list entry: an id, a status timestamp, an image, text fields
 * (some nullable), a quick-action button and a reservation flag. It also has four mutable cache
 * slots that stand outside the data-class value.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData

/**
 * equals, hashCode, toString and copy use only these constructor values; callers may omit
 * requestTicket, which then defaults to null.
 */
data class TransactionListItem(
        val id: String,
        val statusDateTime: Long,
        val image: ImageViewData,
        val header: TextViewData,
        val equipmentName: TextViewData,
        val jobsiteName: TextViewData?,
        val equipmentStatus: TextViewData,
        val reservationInstruction: TextViewData?,
        val returnDateStatus: TextViewData,
        val quantityReservationLabel: TextViewData?,
        val quantityReservationValue: TextViewData?,
        val quantityOnPickupLabel: TextViewData?,
        val quantityOnPickupValue: TextViewData?,
        val quantityOnRentLabel: TextViewData?,
        val quantityOnRentValue: TextViewData?,
        val deliveryStatus: TextViewData?,
        val quickActionButton: ButtonViewData,
        val isReservation: Boolean,
        val requestTicket: TextViewData? = null
) {
    /**
     * Starts null, and copy does not carry it over, because it is declared in the body.
     */
    var cachedEquipmentItemView: ColumnViewData? = null
    /**
     * Nullable Boolean, so null means nothing is stored, which differs from false.
     */
    var cachedEquipmentItemViewIsEmployee: Boolean? = null
    /**
     * Like the slot above, this is left out of equality, so two equal items may hold different
     * cached views.
     */
    var cachedEquipmentItemViewLast: ColumnViewData? = null
    var cachedEquipmentItemViewLastIsEmployee: Boolean? = null
}
