/*
 * Bundles profile names and configuration flags into one Parcelable by writing each part in turn
 * to the same parcel. Reading must take them in that same order, names first and then config,
 * because the parcel has no field markers.
 */
package com.elterel.unitedrentals.login.shared

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ProfileInformation(
    val names: ProfileInformationNames,
    val configs: ProfileInformationConfig
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        names.writeToParcel(parcel, flags)
        configs.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ProfileInformation> {
        override fun createFromParcel(parcel: Parcel): ProfileInformation {
            // Names are rebuilt through parcelize's parcelableCreator, and the config through its
            // hand-written CREATOR, each consuming its share of the parcel.
            return ProfileInformation(parcelableCreator<ProfileInformationNames>().createFromParcel(parcel),
                ProfileInformationConfig.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ProfileInformation?> {
            return arrayOfNulls(size)
        }
    }
}
