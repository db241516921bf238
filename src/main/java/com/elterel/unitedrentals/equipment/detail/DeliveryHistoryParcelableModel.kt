/*
 * Packs an equipment name, an equipment id and its delivery status history into a Parcel and
 * rebuilds them, so the model can serve as DeliveryHistoryContract.InitDataModel while crossing a
 * Parcel boundary. Each status entry is written and read by DeliveryStatusHistoryParam itself,
 * nested inside this model's stream.
 */
package com.elterel.unitedrentals.equipment.detail

import android.os.Parcel
import android.os.Parcelable

import com.elterel.unitedrentals.core.presenters.orders.DeliveryHistoryContract

data class DeliveryHistoryParcelableModel(val equipmentName: String, val equipmentId: String, val statusParams: List<DeliveryStatusHistoryParam>)
    : Parcelable, DeliveryHistoryContract.InitDataModel {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(equipmentName)
            writeString(equipmentId)
            // The count goes ahead of the entries so createFromParcel knows how many to read; an
            // empty list writes 0 and reads back none.
            writeInt(statusParams.size)
            statusParams.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<DeliveryHistoryParcelableModel> {
        override fun createFromParcel(parcel: Parcel): DeliveryHistoryParcelableModel {
            with(parcel) {
                val equipment = readString()
                val equipmentId = readString()
                val size: Int = readInt()
                val paramsList =
                    (0 until size).map { DeliveryStatusHistoryParam.CREATOR.createFromParcel(parcel) }
                return DeliveryHistoryParcelableModel(equipment, equipmentId, paramsList)
            }
        }

        override fun newArray(size: Int): Array<DeliveryHistoryParcelableModel?> {
            return arrayOfNulls(size)
        }
    }
}
