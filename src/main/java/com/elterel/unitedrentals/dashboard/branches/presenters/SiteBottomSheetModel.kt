/*
 * Carries the phone number, coordinates and address that a site bottom sheet needs, and makes them
 * Parcelable. Fields are written and read in one fixed order, and the address defaults to empty
 * when it is not supplied.
 */
package com.elterel.unitedrentals.dashboard.branches.presenters

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.presenters.main.SiteBottomSheetContract

data class SiteBottomSheetModel(
        val phoneNumber: String,
        val latitude: String,
        val longitude: String,
        val address: String = ""
) : SiteBottomSheetContract.Model, Parcelable {
    /**
     * Reads the values in the order writeToParcel writes them. Because every field is non-null, no
     * null reaches the assertions for parcels this class wrote.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(phoneNumber)
        writeString(latitude)
        writeString(longitude)
        writeString(address)
    }

    /**
     * Android requires the creator to be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SiteBottomSheetModel> {
        override fun createFromParcel(source: Parcel): SiteBottomSheetModel = SiteBottomSheetModel(source)
        override fun newArray(size: Int): Array<SiteBottomSheetModel?> = arrayOfNulls(size)
    }
}
