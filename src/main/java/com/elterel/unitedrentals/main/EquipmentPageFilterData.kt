/*
 * Parcelable model passing equipment-page filter selections, each a FilterCategory paired with its
 * values, plus a deep-link flag, to the main screen. The parcel holds a count, then one serialized
 * Pair per filter, then the flag as 1 or 0.
 */
package com.elterel.unitedrentals.main

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import kotlin.Pair

class EquipmentPageFilterData(val filters: List<Pair<FilterCategory, List<String>>>, val openDetailsFromDeepLink: Boolean = false) : MainContract.Model, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(filters.size)
        filters.forEach(dest::writeSerializable)
        dest.writeInt(if (openDetailsFromDeepLink) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EquipmentPageFilterData> {
            override fun createFromParcel(parcel: Parcel): EquipmentPageFilterData =
                EquipmentPageFilterData(filters = List(parcel.readInt()) { parcel.readSerializable() as Pair<FilterCategory, List<String>> }, openDetailsFromDeepLink = parcel.readInt() != 0)

            override fun newArray(size: Int): Array<EquipmentPageFilterData?> = arrayOfNulls(size)
        }
    }
}
