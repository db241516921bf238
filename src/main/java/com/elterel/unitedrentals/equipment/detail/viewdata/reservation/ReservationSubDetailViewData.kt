/*
 * Carries reservation details for the sub-detail view and moves them across an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order and types, because a
 * Parcel is read back by position, so adding or reordering a field means changing both together.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

import android.os.Parcel
import android.os.Parcelable
import com.google.common.base.Optional
import com.elterel.unitedrentals.core.presenters.orders.ReservationSubDetailContract

data class ReservationSubDetailViewData(
    val reservationName: String,
    val reservationId: String,
    val reservationDuration: String,
    val reservationPurchaseOrder: String,
    val dailyRate: Double,
    val weeklyRate: Double,
    val monthlyRate: Double,
    val reservationEstimatedTotal: Optional<Double>,
    val reservationRequestedBy: String
) : Parcelable, ReservationSubDetailContract.Model {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(reservationName)
            writeString(reservationId)
            writeString(reservationDuration)
            writeString(reservationPurchaseOrder)
            writeDouble(dailyRate)
            writeDouble(weeklyRate)
            writeDouble(monthlyRate)
            // The Optional goes through Java serialization, which works because Guava's Optional
            // is Serializable, and comes back through readSerializable.
            writeSerializable(reservationEstimatedTotal)
            writeString(reservationRequestedBy)
        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<ReservationSubDetailViewData> {
        /**
         * The cast of readSerializable's result to Optional<Double> cannot be checked at runtime,
         * so the warning is suppressed.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ReservationSubDetailViewData =
            ReservationSubDetailViewData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readSerializable() as Optional<Double>,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<ReservationSubDetailViewData?> = arrayOfNulls(size)
    }
}
