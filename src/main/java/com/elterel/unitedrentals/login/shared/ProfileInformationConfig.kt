/*
 * Holds the profile's five boolean flags and parcels them by hand, each as an int. writeToParcel
 * and the private Parcel constructor must list the fields in the same order. Adding or reordering
 * one means changing both.
 */
package com.elterel.unitedrentals.login.shared

import android.os.Parcel
import android.os.Parcelable

/**
 * showAcceptTerms is the only mutable flag. A copy already written to a parcel keeps the value it
 * had then.
 */
data class ProfileInformationConfig(
    var showAcceptTerms: Boolean,
    val isReturningUser: Boolean,
    val isUREmployee: Boolean,
    val hasLinkedAccount: Boolean,
    val hasDefaultAccount: Boolean,
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flags are stored as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (showAcceptTerms) 1 else 0)
        parcel.writeInt(if (isReturningUser) 1 else 0)
        parcel.writeInt(if (isUREmployee) 1 else 0)
        parcel.writeInt(if (hasLinkedAccount) 1 else 0)
        parcel.writeInt(if (hasDefaultAccount) 1 else 0)
    }

    /**
     * Kotlin evaluates the arguments left to right, so each readInt fills the field written at the
     * same position.
     */
    private constructor(parcel: Parcel): this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    companion object CREATOR : Parcelable.Creator<ProfileInformationConfig> {
        override fun createFromParcel(parcel: Parcel): ProfileInformationConfig {
            return ProfileInformationConfig(parcel)
        }

        override fun newArray(size: Int): Array<ProfileInformationConfig?> {
            return arrayOfNulls(size)
        }
    }
}
