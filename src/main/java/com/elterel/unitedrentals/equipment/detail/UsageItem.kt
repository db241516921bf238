/*
 * A list row holding one day's date, a full and a short day label, and an optional usage count,
 * made Parcelable by hand. writeToParcel and Creator.createFromParcel must handle the fields in
 * the same order (date, day, dayShort, then a presence flag and the optional usage), or reading
 * shifts onto the wrong values.
 */
package com.elterel.unitedrentals.equipment.detail

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.base.ListItem
import java.util.Date

data class UsageItem(
    val date: Date,
    val day: String,
    val dayShort: String,
    val equipmentUsage: Int?
) : ListItem, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(date)
        dest.writeString(day)
        dest.writeString(dayShort)
        // A leading 0/1 flag marks whether the usage value follows
        if (equipmentUsage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(equipmentUsage)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UsageItem> {
        override fun createFromParcel(parcel: Parcel): UsageItem {
            // The flag int is read first, so a 0 gives a null usage and no second int is read.
            return UsageItem(
                parcel.readSerializable() as Date,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UsageItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UsageItem> = Creator()
    }
}
