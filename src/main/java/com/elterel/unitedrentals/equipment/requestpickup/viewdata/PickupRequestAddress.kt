/*
 * Carries a seven-string pickup address through an Android Parcel. writeToParcel writes the fields
 * in declaration order, and the private constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import android.os.Parcel
import android.os.Parcelable

data class PickupRequestAddress (
    val jobsiteName: String,
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val zip: String,
    val countryCode: String
    ) : Parcelable {
    /**
     * Returning 0 declares that the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding or reordering fields needs the same change in the private constructor, or values land
     * in the wrong properties.
     */
    override fun writeToParcel(writeBack: Parcel, flags: Int) {
        writeBack.writeString(this.jobsiteName);
        writeBack.writeString(this.address1);
        writeBack.writeString(this.address2);
        writeBack.writeString(this.city);
        writeBack.writeString(this.state);
        writeBack.writeString(this.zip);
        writeBack.writeString(this.countryCode);
    }

    /**
     * Each !! throws a NullPointerException if the parcel yields null instead of a string.
     */
    private constructor( incoming: Parcel) : this(
        incoming.readString()!!,
        incoming.readString()!!,
        incoming.readString()!!,
        incoming.readString()!!,
        incoming.readString()!!,
        incoming.readString()!!,
        incoming.readString()!!
    )

    class Creator : Parcelable.Creator<PickupRequestAddress> {
        override fun createFromParcel(source: Parcel) = PickupRequestAddress(source)
        override fun newArray(size: Int) = arrayOfNulls<PickupRequestAddress>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickupRequestAddress> = Creator()
    }
}
