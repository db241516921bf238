/*
 * Parcelable model carrying the equipment, contract and sequence IDs to the main screen's
 * equipment page. writeToParcel and CREATOR must keep the same order: equipmentId, contractId,
 * seqId.
 */
package com.elterel.unitedrentals.main

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.presenters.main.MainContract

class EquipmentPageEquipmentId(val equipmentId: String, val contractId: String, val seqId: String) : MainContract.Model, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(equipmentId)
        dest.writeString(contractId)
        dest.writeString(seqId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EquipmentPageEquipmentId> {
            override fun createFromParcel(parcel: Parcel): EquipmentPageEquipmentId =
                EquipmentPageEquipmentId(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<EquipmentPageEquipmentId?> = arrayOfNulls(size)
        }
    }
}
