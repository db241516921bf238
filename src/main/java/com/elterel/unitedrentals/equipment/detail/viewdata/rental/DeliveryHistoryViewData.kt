/*
 * Writes delivery history to a Parcel by hand and reads it back: the two strings, then the entry
 * count, then each entry, in that order. Creator must read in exactly the order that writeToParcel
 * writes.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.rental

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryDetailsParam
import kotlinx.parcelize.parcelableCreator

/**
 * A wrapper data class to hold all the data for delivery history
 */
data class DeliveryHistoryViewData(
    val equipmentName: String,
    val equipmentId: String,
    val statusParams: List<DeliveryHistoryDetailsParam>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(equipmentName)
            writeString(equipmentId)
            // The count goes first so the reader knows how many entries follow; three entries give
            // 3, then three entry records.
            writeInt(statusParams.size)
            statusParams.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<DeliveryHistoryViewData> {
        override fun createFromParcel(parcel: Parcel): DeliveryHistoryViewData {
            with(parcel) {
                // The !! throws if a null string is read here.
                val equipmentName = readString()!!
                val equipmentId = readString()!!
                val size = readInt()
                val statusParamsList = ArrayList<DeliveryHistoryDetailsParam>(size)
                repeat(size) {
                    // parcelableCreator supplies the entry type's CREATOR, which must read exactly
                    // what the entry's own writeToParcel wrote.
                    statusParamsList.add(
                        parcelableCreator<DeliveryHistoryDetailsParam>().createFromParcel(this)
                    )
                }
                return DeliveryHistoryViewData(
                    equipmentName,
                    equipmentId,
                    statusParamsList
                )
            }
        }

        override fun newArray(size: Int): Array<DeliveryHistoryViewData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks for it when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryHistoryViewData> = Creator()
    }

}
