package com.elterel.unitedrentals.main

import android.os.Parcel
import android.os.Parcelable

/**
 * Data-object with a route of the tab, which should be opened on the start.
 * @param tabRoute Tab route.
 */
data class OpenTabNavigationData(
    override val tabRoute: String,
) : NavigationData {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(tabRoute)
    }

    class Creator : Parcelable.Creator<OpenTabNavigationData> {
        /**
         * Reads fields in the order writeToParcel writes them. The !! cannot fail for data written
         * by writeToParcel, because tabRoute is non-null.
         */
        override fun createFromParcel(parcel: Parcel) = OpenTabNavigationData(
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<OpenTabNavigationData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenTabNavigationData> = Creator()
    }
}
