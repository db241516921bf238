/*
 * Sends a list of scheduled pickup items through a Parcel by writing the item count, then each
 * item's fields inline. It rebuilds the list by reading the count and creating that many items in
 * order.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SelectedItemsData(val listItems: List<ScheduledPickupItem>) : Parcelable {
    private constructor(parcel: Parcel) : this(mutableListOf<ScheduledPickupItem>().apply {
        // A count of 0 yields an empty list, and each item is read with its generated creator.
        repeat(parcel.readInt()) {
            add(parcelableCreator<ScheduledPickupItem>().createFromParcel(parcel))
        }
    }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.listItems.size)
        this.listItems.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectedItemsData> {
            override fun createFromParcel(parcel: Parcel): SelectedItemsData {
                return SelectedItemsData(parcel)
            }

            override fun newArray(size: Int): Array<SelectedItemsData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
