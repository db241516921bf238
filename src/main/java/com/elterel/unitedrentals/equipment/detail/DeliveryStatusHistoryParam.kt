/*
 * Carries one delivery status history entry across a Parcel: two enums and an optional timestamp,
 * written and read in the same fixed order.
 */
package com.elterel.unitedrentals.equipment.detail

import android.os.Parcel
import android.os.Parcelable

import com.elterel.unitedrentals.entities.orders.DeliveryHistoryStatus
import com.elterel.unitedrentals.entities.orders.DeliveryStatusNames

import org.threeten.bp.LocalDateTime

data class DeliveryStatusHistoryParam(
    val statusName: DeliveryStatusNames,
    val historyLocalTime: LocalDateTime?,
    val historyStatus: DeliveryHistoryStatus
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Enums travel as their name and come back through valueOf, which throws
            // IllegalArgumentException if the name is not a constant of the enum reading it.
            writeString(statusName.name)
            // A null time goes through writeSerializable as well and comes back as null through
            // the nullable cast.
            writeSerializable(historyLocalTime)
            writeString(historyStatus.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<DeliveryStatusHistoryParam> {
        override fun createFromParcel(parcel: Parcel): DeliveryStatusHistoryParam {
            with(parcel) {
                return DeliveryStatusHistoryParam(
                    DeliveryStatusNames.valueOf(parcel.readString()),
                    parcel.readSerializable() as LocalDateTime?,
                    DeliveryHistoryStatus.valueOf(parcel.readString())
                )
            }
        }

        override fun newArray(size: Int): Array<DeliveryStatusHistoryParam?> {
            return arrayOfNulls(size)
        }
    }
}
