/*
 * Carries an item name and its day, week and month rates as strings through Android Parcels,
 * written by writeToParcel and rebuilt by the nested Creator.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata

import android.os.Parcel
import android.os.Parcelable

class EquipmentRates(
    val name: String,
    val dayRate: String,
    val weekRate: String,
    val monthRate: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The write order here must match the read order in createFromParcel, or the values land
        // in the wrong properties.
        dest.writeString(name)
        dest.writeString(dayRate)
        dest.writeString(weekRate)
        dest.writeString(monthRate)
    }

    class Creator : Parcelable.Creator<EquipmentRates> {
        /**
         * A null string read from the parcel throws at the !!.
         */
        override fun createFromParcel(parcel: Parcel): EquipmentRates =
            EquipmentRates(
                name = parcel.readString()!!,
                dayRate = parcel.readString()!!,
                weekRate = parcel.readString()!!,
                monthRate = parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<EquipmentRates?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EquipmentRates> = Creator()
    }
}
