/*
 * Holds seven optional contact fields of an account so they can travel through an Android Parcel.
 */
package com.elterel.unitedrentals.login.shared

import android.os.Parcel
import android.os.Parcelable

data class AccountInformation(
    val name: String?,
    val phone: String?,
    val address: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val country: String?,
) : Parcelable {
    /**
     * Parcel strings are read by position, so these reads must follow exactly the order in which
     * writeToParcel writes them; swapping two would silently swap their values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zip)
        parcel.writeString(country)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<AccountInformation> {
        override fun createFromParcel(parcel: Parcel): AccountInformation {
            return AccountInformation(parcel)
        }

        override fun newArray(size: Int): Array<AccountInformation?> {
            return arrayOfNulls(size)
        }
    }
}
