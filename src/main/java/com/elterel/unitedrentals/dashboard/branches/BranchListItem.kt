/*
 * Holds one branch's display strings for a list row and makes them Parcelable so they can be
 * passed between Android components. writeToParcel writes the eight fields in constructor order,
 * and the Parcel constructor reads them back in that same order, so any added or reordered field
 * must change in both places together.
 */
package com.elterel.unitedrentals.dashboard.branches

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.orders.RentalDetailContract

class BranchListItem(
    val type: String,
    val address: String,
    val cityState: String,
    val latitude: String,
    val longitude: String,
    var phoneNumber: String = "",
    val branchId: String,
    val countryCode: String
) : ListItem, RentalDetailContract.Model, Parcelable {
    /**
     * The values are read in exactly the order writeToParcel wrote them. The non-null assertions
     * cannot fail for parcels this class wrote, because every field is a non-null String.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type)
        writeString(address)
        writeString(cityState)
        writeString(latitude)
        writeString(longitude)
        writeString(phoneNumber)
        writeString(branchId)
        writeString(countryCode)
    }

    /**
     * Returns zero because none of the fields is a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * Android looks up the creator by the name CREATOR when unparceling, so this name must stay.
     */
    companion object CREATOR : Parcelable.Creator<BranchListItem> {
        override fun createFromParcel(parcel: Parcel): BranchListItem {
            return BranchListItem(parcel)
        }

        override fun newArray(size: Int): Array<BranchListItem?> {
            return arrayOfNulls(size)
        }
    }
}
