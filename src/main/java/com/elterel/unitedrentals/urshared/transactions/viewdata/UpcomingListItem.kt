/*
 * Holds the display data for one upcoming rental or reservation row, and provides a comparator
 * that puts delivered items first and then orders rows by start time.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus

/**
 * Only startDateTime and status affect the sort order. The other fields are display data, though
 * as a data class every constructor property still takes part in equals and hashCode.
 */
data class UpcomingListItem(
    override val id: String,
    override val weight: Float? = null,
    val dateTime: Long,
    val startDateTime: Long,
    val image: ImageViewData,
    val header: TextViewData,
    val equipmentName: TextViewData,
    val jobsiteName: TextViewData?,
    val equipmentStatus: TextViewData,
    val serviceTicket: TextViewData? = null,
    val pickupTicket: TextViewData? = null,
    val deliveryStatus: TextViewData?,
    val reservationInstruction: TextViewData?,
    val deliveryArrivalStatusDetails: TextViewData?,
    val isReservation: Boolean,
    val status: TransactionStatus,
    val reservationVerificationStatus: ReservationVerificationResult? = null
) : SharedViewData() {

    /**
     * DELIVERED maps to 0 and every other status maps to 1, so delivered rows rank ahead of all
     * others.
     */
    private fun equipmentStatusOrder(): Int =
        when (status) {
            TransactionStatus.DELIVERED -> 0
            else -> 1
        }

    /**
     * For example, a DELIVERED row starting at 500 sorts before a non-delivered row starting at
     * 100, because status rank is compared before time.
     */
    companion object {
        /** Sort: DELIVERED equipment first, then by start date ascending. */
        fun itemComparator(): Comparator<UpcomingListItem> =
            compareBy<UpcomingListItem> { it.equipmentStatusOrder() }
                .thenBy { it.startDateTime }
    }
}
