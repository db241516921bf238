/*
 * Parcelable navigation payload carrying equipment list filter selections and a flag for opening
 * details from a deep link. Filters are written as a count followed by each serialized pair.
 * createFromParcel therefore reads the count first and then exactly that many pairs before the
 * flag and the tab route.
 */
package com.elterel.unitedrentals.main

import android.os.Parcel
import android.os.Parcelable

import com.elterel.unitedrentals.core.presenters.orders.FilterCategory

data class EquipmentListFilterData(
    val filters: List<Pair<FilterCategory, List<String>>>,
    val openDetailsFromDeepLink : Boolean = false,
    override val tabRoute: String = MainTab.EQUIPMENT_LIST.route
) : NavigationData {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(filters.size)
            filters.forEach {
                writeSerializable(it)
            }
            // The flag is stored as 1 or 0, and reading treats any non-zero value as true.
            writeInt(if (openDetailsFromDeepLink) 1 else 0)
            writeString(tabRoute)
        }
    }

    companion object CREATOR : Parcelable.Creator<EquipmentListFilterData> {
        override fun createFromParcel(parcel: Parcel): EquipmentListFilterData {
            val size = parcel.readInt()
            val filters = mutableListOf<Pair<FilterCategory, List<String>>>()
            repeat(size) {
                filters.add(parcel.readSerializable() as Pair<FilterCategory, List<String>>)
            }
            val openDetailsFromDeepLink = parcel.readInt() != 0
            val tabRoute = parcel.readString()!!
            return EquipmentListFilterData(filters, openDetailsFromDeepLink, tabRoute)
        }

        override fun newArray(size: Int): Array<EquipmentListFilterData?> {
            return arrayOfNulls(size)
        }
    }
}
