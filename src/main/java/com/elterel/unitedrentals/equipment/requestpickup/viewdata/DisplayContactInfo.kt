/*
 * Holds a pickup address and its contact as eight mutable strings that Android components can pass
 * as a Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order, because a Parcel is read back in sequence with no field names.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.core.presenters.orders.SchedulePickupContract

data class DisplayContactInfo(
        var pickupAddressName: String,
        var pickupAddress1: String,
        var pickupAddress2: String,
        var pickupCity: String,
        var pickupState: String,
        var pickupZip: String,
        var pickupContact: String,
        var pickupContactPhone: String
) : SchedulePickupContract.Model, Parcelable {
    fun getAddress2(): String = pickupAddress2

    /**
     * Reads the eight strings in the order writeToParcel wrote them. The !! throws a
     * NullPointerException if any slot reads back null.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pickupAddressName)
        parcel.writeString(pickupAddress1)
        parcel.writeString(pickupAddress2)
        parcel.writeString(pickupCity)
        parcel.writeString(pickupState)
        parcel.writeString(pickupZip)
        parcel.writeString(pickupContact)
        parcel.writeString(pickupContactPhone)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DisplayContactInfo> {
        override fun createFromParcel(parcel: Parcel): DisplayContactInfo {
            return DisplayContactInfo(parcel)
        }

        override fun newArray(size: Int): Array<DisplayContactInfo?> {
            return arrayOfNulls(size)
        }
    }
}
